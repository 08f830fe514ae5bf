/*
 * Chooses the locale used by SDK screens and remembers the choice. setSdkActivityLanguage resolves
 * a requested code, maps it to a Locale, updates the given context's resources and stores the
 * normalized code under the language preferences. getSdkLanguage reads that stored code back and
 * falls back to the device language. setSdkLanguage applies a code to the SDK's current activity.
 */
package com.fennerix.proxy.framework.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.openapi.WDSdk;

import java.util.Locale;

public class LanguageUtil {
    /**
     * get system local language
     */
    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocalCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * set language to each activity
     *
     * @param ctx
     */
    public static void setSdkActivityLanguage(Context ctx, String mLanguage) {
        // only cn, tw and th get their own locale; everything else falls back to en

        if (!ProxyConfig.isLanguageModifiable()) {
            return;
        }
        // Resolution order: "default" uses the stored or device language, and an empty result then
        // uses the device country.
        String lang = mLanguage;
        if (lang.equals("default")) {
            lang = getSdkLanguage();
        }
        if (lang != null && lang.equals("")) {
            lang = getLocalCountry();
        }

        Resources resources = ctx.getResources();// ctx即existActivity（contextof activity）
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Matching is case-sensitive for each listed case. "HK" becomes Locale.TAIWAN and is
        // stored as "tw", while "TH" or "fr" reach default and are stored as "en".
        switch (lang) {
            case "zh":
            case "cn":
            case "ZH":
            case "CN":
                config.locale = Locale.SIMPLIFIED_CHINESE;
                lang = "cn";
                break;

            case "tw":
            case "TW":
            case "HK":
            case "hk":
                config.locale = Locale.TAIWAN;
                lang = "tw";
                break;

            case "th":
                config.locale = new Locale(lang);
                break;
            default:
                config.locale = Locale.ENGLISH;
                lang = "en";
                break;
        }
        resources.updateConfiguration(config, dm);

        // Saved through the SDK activity rather than ctx, so a later "default" request reloads
        // this normalized code.
        SharedPreferencesHelper.getInstance().setCommonPreferences(WDSdk.getInstance().getActivity(),
                0, "language", "sdklanguage", lang);
    }

    /**
     * return Sdk selected language
     */
    public static String getSdkLanguage() {
        String language = SharedPreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(),
                0, "language", "sdklanguage", "");
        // An empty stored value means nothing was saved yet. The device language, such as "zh", is
        // returned instead, and the switch above maps it to "cn".
        if (language.equals("")) {
            language = getLocalLanguage();
        }
        return language;
    }

    /**
     * set Sdk current language
     */
    public static void setSdkLanguage(String language) {
        // Does nothing when the SDK has no current activity.
        if (WDSdk.getInstance().getActivity() != null) {
            LanguageUtil.setSdkActivityLanguage(WDSdk.getInstance().getActivity(),
                    language);
        }
    }
}
