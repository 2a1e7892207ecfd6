package com.android.foundation.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.util.FNObjectUtil;

import java.util.Locale;

/**
 * Applies the user's language (and country) to the app. The choice is kept in the "langId" and
 * "countryCode" preferences, which FNApplication.languageCode() and countryCode() read.
 */
public class FNLocaleHelper {

    /**
     * Called from attachBaseContext: returns the context in the stored language.
     */
    public static Context onAttach(Context context) {
        FNApplication application = FNApplicationHelper.application();
        return updateResources(context, application.languageCode(), application.countryCode());
    }

    public static Context setLocale(Context context, String language) {
        FNApplication application = FNApplicationHelper.application();
        application.persistString("langId", language);
        return updateResources(context, language, application.countryCode());
    }

    public static Context setLocale(Context context, String language, String country) {
        FNApplication application = FNApplicationHelper.application();
        application.persistString("langId", language);
        application.persistString("countryCode", country);
        return updateResources(context, language, country);
    }

    private static Context updateResources(Context context, String language, String country) {
        Locale locale = FNObjectUtil.isNonEmptyStr(country) ? new Locale(language, country) : new Locale(language);
        Locale.setDefault(locale);
        // The given context and the application are both switched, so screens already open and
        // strings read through the application follow the new language.
        updateConfiguration(context.getResources(), locale);
        updateConfiguration(FNApplicationHelper.application().getResources(), locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static void updateConfiguration(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
