/*
 * Builds a dialog of menu items, one per name returned by GetFloatMenuItemUtil.obtainImageIcon(),
 * each showing a string and a drawable resource looked up by that same name. Tapping an item
 * closes the dialog first and then passes its name to open, which maps it to a DKMSDK call.
 */
package com.fennerix.bridge.wd.floatview.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennerix.bridge.wd.DKMSDK;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.util.GetFloatMenuItemUtil;
import com.fennerix.util.base.ResourcesUtil;

/**
 * 浮标菜单：GetFloatMenuItemUtil 给出的每一项 (图标和名称)，点击后进入对应页面。
 */
public class floatWindowView extends Dialog {

    /**
     * The title feature is requested here because Android accepts requestWindowFeature only before
     * content is set, and show sets content on every call.
     */
    public floatWindowView(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        // The menu is rebuilt on each show, so the items follow whatever list the util returns at
        // that moment. A plain LinearLayout places them side by side, since its default
        // orientation is horizontal.
        LinearLayout menu = new LinearLayout(getContext());
        for (final String name : GetFloatMenuItemUtil.obtainImageIcon()) {
            TextView item = new TextView(getContext());
            item.setTag(name);
            item.setText(ResourcesUtil.getStringId(getContext(), name));
            item.setCompoundDrawablesWithIntrinsicBounds(0, ResourcesUtil.getDrawableId(getContext(), name), 0, 0);
            item.setGravity(Gravity.CENTER);
            // Padding values are raw pixels and are not scaled by screen density.
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    open(name);
                }
            });
            menu.addView(item);
        }
        setContentView(menu);
        super.show();
    }

    /**
     * Names must match exactly. Any name not listed here closes the menu and does nothing else.
     */
    private void open(String name) {
        if (name.equals("wd_float_account")) {
            DKMSDK.getInstance().gotoAccountSetting();
        } else if (name.equals("wd_float_money")) {
            DKMSDK.getInstance().wapPay(null);
        } else if (name.equals("wd_float_fb")) {
            DKMSDK.getInstance().homeUrl(ProxyConfig.getInstance().getUserData().getFbHomeUrl());
        } else if (name.equals("wd_float_gm")) {
            DKMSDK.getInstance().gmH5(null);
        } else if (name.equals("wd_float_close")) {
            DKMSDK.getInstance().closeFloat();
        }
    }
}
