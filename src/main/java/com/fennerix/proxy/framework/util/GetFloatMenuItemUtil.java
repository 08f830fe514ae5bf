/*
 * Builds the ordered list of drawable names for the floating menu from the current user data.
 * Account always comes first and close always comes last. In between, the review flag, the pay
 * role-level threshold and the Facebook button flag decide whether pay and community entries
 * appear. The two host branches share the same rules and differ only in that a host other than the
 * compared one also gets the gm entry.
 */
package com.fennerix.proxy.framework.util;

import com.fennerix.proxy.framework.ProxyConfig;

import java.util.ArrayList;
import java.util.List;

public class GetFloatMenuItemUtil {

    public static List<String> obtainImageIcon() {
        List<String> arraylist = new ArrayList<>();
        // Without user data the list stays empty, so the menu has no items.
        if (ProxyConfig.getInstance().getUserData() != null) {
            arraylist.add("wd_float_account");// 账号
            if (ProxyConfig.getHost().equals("http://sdk.gamehost.example")) {
                // Review 0 shows pay unconditionally; review values other than 0 and 2 add neither
                // pay nor fb.
                if (ProxyConfig.getInstance().getUserData().getReview() == 0) {
                    arraylist.add("wd_float_money");// 充值
                    if (ProxyConfig.getInstance().getUserData().getFbBut() != 0) {
                        arraylist.add("wd_float_fb");// FB游戏社区
                    }
                } else if (ProxyConfig.getInstance().getUserData().getReview() == 2) {
                    // Under review 2 with a positive threshold, pay needs the role level to reach
                    // it. For example, threshold 30, role level 25 and fbBut 1 give only the fb
                    // entry here.
                    if (ProxyConfig.getInstance().getUserData().getWapPayRoleLevel() > 0) {
                        if (ProxyConfig.getInstance().getUserData().getFbBut() == 0) {// 显示充值
                            if (ProxyConfig.getInstance().getUserData().getUser_roleLevel() >= ProxyConfig.getInstance().getUserData().getWapPayRoleLevel()) {
                                arraylist.add("wd_float_money");// 充值
                            }
                        } else {// 显示充值 + fb游戏社区
                            if (ProxyConfig.getInstance().getUserData().getUser_roleLevel() >= ProxyConfig.getInstance().getUserData().getWapPayRoleLevel()) {
                                arraylist.add("wd_float_money");// 充值
                            }
                            arraylist.add("wd_float_fb");// FB游戏社区
                        }
                    } else {
                        // A threshold of 0 or below leaves pay out entirely under review 2.
                        if (ProxyConfig.getInstance().getUserData().getFbBut() != 0) {
                            arraylist.add("wd_float_fb");// FB游戏社区
                        }
                    }
                }
            } else {
                // Applies the same rules as the matching host branch above.
                if (ProxyConfig.getInstance().getUserData().getReview() == 0) {
                    arraylist.add("wd_float_money");// 充值
                    if (ProxyConfig.getInstance().getUserData().getFbBut() != 0) {
                        arraylist.add("wd_float_fb");// FB游戏社区
                    }
                } else if (ProxyConfig.getInstance().getUserData().getReview() == 2) {
                    if (ProxyConfig.getInstance().getUserData().getWapPayRoleLevel() > 0) {
                        if (ProxyConfig.getInstance().getUserData().getFbBut() == 0) {// 显示充值
                            if (ProxyConfig.getInstance().getUserData().getUser_roleLevel() >= ProxyConfig.getInstance().getUserData().getWapPayRoleLevel()) {
                                arraylist.add("wd_float_money");// 充值
                            }
                        } else {// 显示充值 + fb游戏社区
                            if (ProxyConfig.getInstance().getUserData().getUser_roleLevel() >= ProxyConfig.getInstance().getUserData().getWapPayRoleLevel()) {
                                arraylist.add("wd_float_money");// 充值
                            }
                            arraylist.add("wd_float_fb");// FB游戏社区
                        }
                    } else {
                        if (ProxyConfig.getInstance().getUserData().getFbBut() != 0) {
                            arraylist.add("wd_float_fb");// FB游戏社区
                        }
                    }
                }
                // Added only for hosts other than the compared one, after any pay and fb entries.
                // With the earlier example, the full list is account, fb, gm, close.
                arraylist.add("wd_float_gm");// 社区
            }
            arraylist.add("wd_float_close");// 关闭
        }
        return arraylist;
    }

}
