/*
 * Holds one lazily built table, inherited from DataTemplate, keyed by SDK entry points such as
 * lifecycle callbacks, login and pay. getInstance creates the instance and seeds each listed key
 * with the string "false" before returning it, so every caller gets the seeded table.
 */
package com.fennerix.proxy.framework.util;

import com.fennerix.util.base.DataTemplate;

public class PlatformUntilTest extends DataTemplate {

    /**
     * Single shared instance; stays null until the first getInstance call.
     */
    private static PlatformUntilTest _instance = null;
    private static byte[] lock = new byte[0];

    /**
     * Synchronized, so no thread sees the instance before its table is filled; the calls inside
     * return the new instance because _instance is already set.
     */
    public static synchronized PlatformUntilTest getInstance() {
        if (_instance == null) {
            synchronized (lock) {
                if (_instance == null) {
                    _instance = new PlatformUntilTest();
                    //初始化配置表
                    getInstance().setData("attachBaseContext", "false");
                    getInstance().setData("applicationOnCreate", "false");

                    getInstance().setData("init", "false");
                    getInstance().setData("onActivityResult", "false");
                    getInstance().setData("onCreate", "false");
                    getInstance().setData("onStart", "false");
                    getInstance().setData("onPause", "false");
                    getInstance().setData("onResume", "false");
                    getInstance().setData("onNewIntent", "false");
                    getInstance().setData("onStop", "false");
                    getInstance().setData("onDestroy", "false");
                    getInstance().setData("onRestart", "false");
                    getInstance().setData("onSaveInstanceState", "false");
                    getInstance().setData("onConfigurationChanged", "false");
                    getInstance().setData("login", "false");
                    getInstance().setData("logout", "false");
                    getInstance().setData("createRole", "false");
                    getInstance().setData("enterGame", "false");
                    getInstance().setData("roleUpLevel", "false");
                    getInstance().setData("pay", "false");
                    getInstance().setData("FBGameInvite", "false");
                    getInstance().setData("FBGameShare", "false");
                }
            }
        }
        return _instance;
    }
}
