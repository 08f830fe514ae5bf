/*
 * Process-wide singleton that tracks live activities in a list and shows or removes the floating
 * icon. getInstance creates both the instance and the static list, so it must run before any other
 * member is used. Activities register and unregister through add and remove, and getCurContext
 * returns the newest one. Showing is gated by the user data and login state held in ProxyConfig.
 */
package com.fennerix.proxy.framework.util;

import android.app.Activity;
import android.content.Context;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.widget.FloatView;
import com.fennerix.proxy.openapi.WDSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局单例
 */
public class FloatUtil {

    private static FloatUtil instance;
    private static HashMap<String, Boolean> showRedPoint = new HashMap<String, Boolean>();

    private FloatUtil() {
    }

    public static FloatUtil getInstance() {
        if (instance == null) {
            instance = new FloatUtil();

        }
        // mContexts is static and starts null; in this class it is created only here.
        if (mContexts == null) {
            mContexts = new ArrayList<Activity>();
        }
        return instance;
    }

    // 管理当前Activity
    public static List<Activity> mContexts;

    public synchronized void addActivity(Activity act) {
        // Duplicates are ignored, so an activity appears at most once and keeps its original
        // position.
        if (!mContexts.contains(act)) {
            mContexts.add(act);
        }
    }

    public synchronized void removeActivity(Activity act) {
        if (mContexts.contains(act)) {
            mContexts.remove(act);
        }
    }

    /**
     * 显示图标
     */
    public synchronized void showFloatView(Context context) {
        // Only users whose review flag is not 1 get the icon. The enable flag is set even when the
        // user is not logged in, but the view itself appears only after login.
        if (ProxyConfig.getInstance().getUserData() != null && ProxyConfig.getInstance().getUserData().getReview() != 1) {
            ProxyConfig.setFloatEnable(true);
            if (ProxyConfig.getLoginState()) {
                FloatView.getInstance(context).show();
            }
        }
    }

    /**
     * 移除图标
     */
    public synchronized void hideFloatView(Context context) {
        ProxyConfig.setFloatEnable(false);
        FloatView.getInstance(context).destory();
    }

    /**
     * 获取当前的activity
     */
    public synchronized Context getCurContext() {
        if (CollectionsUtil.isEmpty(mContexts)) {
            return null;
        }
        // The last entry is the most recently added activity that is still registered; returns
        // null when none are registered.
        return mContexts.get(mContexts.size() - 1);
    }

    /**
     * 浮标是否存在
     */
    public boolean isFloatViewShowed() {
        return FloatView.getInstance(WDSdk.getInstance().getActivity()).isShown();
    }

}
