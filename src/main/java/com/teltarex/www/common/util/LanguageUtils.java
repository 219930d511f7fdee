package com.teltarex.www.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the language the user chose to a context before it is used.
 */
public class LanguageUtils {

    /**
     * Reads the language code saved under key (the same preference SharePrefs and CoApp use) and
     * returns a context whose resources use that locale. Codes are zh, en, jp, kr and fr; with
     * nothing saved or an unknown code the context is returned unchanged.
     */
    public static Context attachBaseContext(Context context, String key) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        Locale locale = toLocale(language);
        if (locale == null) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context.createConfigurationContext(config);
        }
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context;
    }

    private static Locale toLocale(String language) {
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        if ("zh".equalsIgnoreCase(language)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if ("en".equalsIgnoreCase(language)) {
            return Locale.ENGLISH;
        } else if ("jp".equalsIgnoreCase(language)) {
            return Locale.JAPAN;
        } else if ("kr".equalsIgnoreCase(language)) {
            return Locale.KOREA;
        } else if ("fr".equalsIgnoreCase(language)) {
            return Locale.FRANCE;
        }
        return null;
    }
}
