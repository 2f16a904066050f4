/*
 * Picks one of a fixed set of app languages and applies it to Android resource configurations. The
 * user's choice is kept as Gson JSON in a nested preference and read back by getSavedLocale; when
 * none is stored, the device's current locale is used. resolveLocale and getLanguageCode map
 * either source onto the locale constants below, and most Chinese and unlisted languages map to
 * English. setLanguage applies the mapped locale to a given context and to the application
 * context, storing it only once.
 */
package com.media.editor.util;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import co.talmevel.lib.ad.util.AdConfigStore;

import com.google.gson.Gson;
import com.media.editor.MediaApplication;

import com.badlogic.utils.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class LanguageUtil {

    private static final String SP_FILE_NAME = "locale_sp_file";
    private static final String SP_KEY_NAME = "locale_sp_key";

    /**
     * Language-only locales; the prefix checks below compare against these codes, so INDONESIAN is
     * built with "in" to match startsWith("in").
     */
    public static final Locale ENGLISH = new Locale("en", "", "");
    public static final Locale JAPANESE = new Locale("ja", "", "");
    public static final Locale KOREAN = new Locale("ko", "", "");
    public static final Locale HINDI = new Locale("hi", "", "");
    /**
     * The script name sits in the variant field, which the contains("Hant") and equals("Hant")
     * checks elsewhere inspect.
     */
    public static final Locale TRADITIONAL_CHINESE = new Locale("zh", "TW", "Hant");
    public static final Locale SPANISH = new Locale("es", "", "");
    public static final Locale INDONESIAN = new Locale("in", "", "");
    public static final Locale KHMER = new Locale("km", "", "");
    public static final Locale MALAY = new Locale("ms", "", "");
    public static final Locale FILIPINO = new Locale("fil", "", "");
    public static final Locale VIETNAMESE = new Locale("vi", "", "");
    public static final Locale THAI = new Locale("th", "", "");
    public static final Locale PERSIAN = new Locale("fa", "", "");// 波斯语（伊朗）
    public static final Locale RUSSIAN = new Locale("ru", "", "");

    /**
     * 获取用户期望的语言。
     */
    public static Locale getSavedLocale() {
        // Nothing stored yields the default string; a null from fromJson is how callers detect "no
        // saved choice" and fall back to the device locale.
        String locale = (String) AdConfigStore.getNestedValue(MediaApplication.getAppContext(), SP_FILE_NAME, SP_KEY_NAME, "");

        return new Gson().fromJson(locale, Locale.class);
    }

    /**
     * Through reflection on hidden framework classes, gets the system-wide Configuration, sets its
     * locale with userSetLocale true, and writes it back with updateConfiguration. It then
     * notifies BackupManager that the settings provider changed; any reflection failure is printed
     * and ignored.
     */
    private static void applySystemLocale(Locale locale) {
        try {
            Class<?> ActivityManagerNativeClass = Class.forName("android.app.IActivityManager");
            Class<?> activityManagerClass = Class.forName("android.app.ActivityManagerNative");
            Method getDefault = activityManagerClass.getDeclaredMethod("getDefault");
            Object iActivityManager = getDefault.invoke(activityManagerClass);
            Method getConfiguration = ActivityManagerNativeClass.getDeclaredMethod("getConfiguration");
            Configuration configuration = (Configuration) getConfiguration.invoke(iActivityManager);
            configuration.locale = locale;

            Class<?> configurationClass = Class.forName("android.content.res.Configuration");
            Field userSetLocale = configurationClass.getField("userSetLocale");
            userSetLocale.set(configuration, true);

            Method updateConfiguration = ActivityManagerNativeClass.getDeclaredMethod("updateConfiguration", Configuration.class);
            updateConfiguration.invoke(iActivityManager, configuration);
            BackupManager.dataChanged("com.android.providers.settings");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPersian() {
        // Goes through getLanguageCode, so a stored choice decides this before the device locale
        // does.
        return getLanguageCode().equals(PERSIAN.getLanguage());
    }

    /**
     * Reads the layout direction that applyLocale set on the application's resources together with
     * the locale, so any right-to-left language counts, not only Persian.
     */
    public static boolean isRtl() {
        return MediaApplication.getAppContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * A saved choice wins over the device locale. For Chinese the variant is checked before the
     * country: zh_CN becomes ENGLISH, and zh_TW or any Hant variant becomes TRADITIONAL_CHINESE.
     * Both sources go through the same prefix chain; an unlisted language such as de becomes
     * ENGLISH.
     */
    private static Locale resolveLocale() {
        Locale savedLocale = getSavedLocale();
        Locale appLocale;
        if (savedLocale == null) {
            Locale systemLocale = getCurrentLocale(MediaApplication.getAppContext());
            // Reached only when the application context is null.
            if (systemLocale == null) return ENGLISH;
            String systemLang = systemLocale.getLanguage();
            // Prefix matching: "zh" also catches longer codes, and the order matters only where
            // one listed code is a prefix of another.
            if (systemLang.startsWith("zh")) {
                if (systemLocale.getVariant().contains("Hans")) {
                    appLocale = ENGLISH;
                } else if (systemLocale.getVariant().contains("Hant")) {
                    appLocale = TRADITIONAL_CHINESE;
                } else if (systemLocale.getCountry().contains("CN")) {
                    appLocale = ENGLISH;
                } else if (systemLocale.getCountry().contains("TW")) {
                    appLocale = TRADITIONAL_CHINESE;
                } else {
                    appLocale = ENGLISH;
                }
            } else if (systemLang.startsWith("en")) {
                appLocale = ENGLISH;
            } else if (systemLang.startsWith("ja")) {
                appLocale = JAPANESE;
            } else if (systemLang.startsWith("ko")) {
                appLocale = KOREAN;
            } else if (systemLang.startsWith("hi")) {
                appLocale = HINDI;
            } else if (systemLang.startsWith("es")) {
                appLocale = SPANISH;
            } else if (systemLang.startsWith("in")) {
                appLocale = INDONESIAN;
            } else if (systemLang.startsWith("km")) {
                appLocale = KHMER;
            } else if (systemLang.startsWith("ms")) {
                appLocale = MALAY;
            } else if (systemLang.startsWith("fil")) {
                appLocale = FILIPINO;
            } else if (systemLang.startsWith("vi")) {
                appLocale = VIETNAMESE;
            } else if (systemLang.startsWith("th")) {
                appLocale = THAI;
            } else if (systemLang.startsWith("fa")) {
                appLocale = PERSIAN;
            } else if (systemLang.startsWith("ru")) {
                appLocale = RUSSIAN;
            } else {
                appLocale = ENGLISH;
            }
        } else {
            // Unlike the device branch, a saved Chinese locale with no Hans/Hant variant and no
            // CN/TW country, e.g. zh_HK, is returned as saved rather than becoming ENGLISH.
            if (savedLocale.getLanguage().startsWith("zh")) {
                if (savedLocale.getVariant().contains("Hans")) {
                    appLocale = ENGLISH;
                } else if (savedLocale.getVariant().contains("Hant")) {
                    appLocale = TRADITIONAL_CHINESE;
                } else if (savedLocale.getCountry().contains("CN")) {
                    appLocale = ENGLISH;
                } else if (savedLocale.getCountry().contains("TW")) {
                    appLocale = TRADITIONAL_CHINESE;
                } else {
                    appLocale = savedLocale;
                }
            } else if (savedLocale.getLanguage().startsWith("en")) {
                appLocale = ENGLISH;
            } else if (savedLocale.getLanguage().startsWith("ja")) {
                appLocale = JAPANESE;
            } else if (savedLocale.getLanguage().startsWith("ko")) {
                appLocale = KOREAN;
            } else if (savedLocale.getLanguage().startsWith("hi")) {
                appLocale = HINDI;
            } else if (savedLocale.getLanguage().startsWith("es")) {
                appLocale = SPANISH;
            } else if (savedLocale.getLanguage().startsWith("in")) {
                appLocale = INDONESIAN;
            } else if (savedLocale.getLanguage().startsWith("km")) {
                appLocale = KHMER;
            } else if (savedLocale.getLanguage().startsWith("ms")) {
                appLocale = MALAY;
            } else if (savedLocale.getLanguage().startsWith("fil")) {
                appLocale = FILIPINO;
            } else if (savedLocale.getLanguage().startsWith("vi")) {
                appLocale = VIETNAMESE;
            } else if (savedLocale.getLanguage().startsWith("th")) {
                appLocale = THAI;
            } else if (savedLocale.getLanguage().startsWith("fa")) {
                appLocale = PERSIAN;
            } else if (savedLocale.getLanguage().startsWith("ru")) {
                appLocale = RUSSIAN;
            } else {
                appLocale = ENGLISH;
            }
        }
        return appLocale;
    }

    public void applyConfiguration(Context ct, Locale locale, boolean persist) {
        // This is the resources' own Configuration, edited in place and then pushed back with
        // updateConfiguration; no Chinese mapping is done here.
        Configuration config = ct.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.setLocale(locale);
            config.locale = locale;
        }

        Resources res = ct.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        res.updateConfiguration(config, dm);
    }

    private static void persistLocale(Locale locale) {
        // Writes the JSON form that getSavedLocale reads back.
        String saveLocale = new Gson().toJson(locale);
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(), SP_FILE_NAME, SP_KEY_NAME, saveLocale);
        Logger2.i("mtest", " setLocale : " + locale);
    }

    /**
     * Returns false only for a null context. Chinese is mapped first: variant Hans or country CN
     * to English, variant Hant or country TW to TRADITIONAL_CHINESE. When changed is true, the
     * mapped locale is stored, not the argument.
     */
    private static boolean applyLocale(Context ctx, Locale locale, boolean changed) {
        if (ctx == null) return false;
        Locale currentLocale = locale;
        // Two steps in a row: the variant first, then the country of the result. zh_CN_Hant
        // becomes TRADITIONAL_CHINESE, whose country TW keeps it there; zh_CN with no variant
        // becomes ENGLISH; zh_HK with no variant passes through unchanged.
        if (locale != null && locale.getLanguage().startsWith("zh")) {
            if (locale.getVariant().contains("Hans")) {
                currentLocale = ENGLISH;
            } else if (locale.getVariant().contains("Hant")) {
                currentLocale = TRADITIONAL_CHINESE;
            }
            if (currentLocale.getCountry().contains("CN")) {
                currentLocale = ENGLISH;
            } else if (currentLocale.getCountry().contains("TW")) {
                currentLocale = TRADITIONAL_CHINESE;
            }
        }

        Resources res = ctx.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();
        // On N and later setLocale is used; earlier releases assign the public locale field
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            config.setLocale(currentLocale);
        } else {
            config.locale = currentLocale;
        }
        // The mapped locale is stored, so later reads of the saved choice see ENGLISH or
        // TRADITIONAL_CHINESE rather than the raw Chinese locale.
        if (changed) {
            persistLocale(currentLocale);

        }

        // The config was changed in place above; this call makes the resources take it up.
        res.updateConfiguration(config, dm);
        return true;
    }

    /**
     * Applies the locale exactly as given, with no Chinese mapping and nothing stored.
     */
    public static void setContextLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Stores the locale only when it differs from the application context's current one, and does
     * not touch any resources; the caller must apply it separately.
     */
    public static boolean changeLocale(Locale locale) {
        if (LanguageUtil.localeChanged(MediaApplication.getAppContext(), locale)) {
            persistLocale(locale);
            return true;
        }
        return false;
    }

    public static void applyLanguage(Context ctx) {
        // A null locale makes setLanguage fall back to the saved choice, then to the current
        // locale.
        setLanguage(ctx, null);
    }

    /**
     * Built from resolveLocale: device ja_JP gives "ja", and a saved zh_TW maps to
     * TRADITIONAL_CHINESE and gives "zh-hant".
     */
    public static String getLanguageTag() {
        Locale locale = resolveLocale();
        if (locale == null) return "en";
        if (locale.getVariant().equals("Hant")) {
            return "zh-hant";
        } else if (locale.getVariant().equals("Hans")) {
            return "zh-hans";
        } else {
            return locale.getLanguage();
        }
    }

    private static boolean localeChanged(Context ctx, Locale locale) {
        if (ctx == null) return false;
        // Locale.equals compares language, country and variant, so en_US against ENGLISH (plain
        // en) counts as changed.
        return locale != null && !getCurrentLocale(ctx).equals(locale);
    }

    /**
     * Follows the same order as resolveLocale but returns a code; for traditional Chinese the code
     * is the variant "Hant", not "zh".
     */
    public static String getLanguageCode() {
        Locale savedLocale = getSavedLocale();
        if (savedLocale == null) {
            Locale systemLocale = getCurrentLocale(MediaApplication.getAppContext());
            if (systemLocale == null) return ENGLISH.getLanguage();
            String systemLang = systemLocale.getLanguage();
            if (systemLang.startsWith("zh")) {
                if (systemLocale.getVariant().contains("Hans")) {
                    return ENGLISH.getLanguage();
                } else if (systemLocale.getVariant().contains("Hant")) {
                    return TRADITIONAL_CHINESE.getVariant();
                } else if (systemLocale.getCountry().contains("CN")) {
                    return ENGLISH.getLanguage();
                } else if (systemLocale.getCountry().contains("TW")) {
                    return TRADITIONAL_CHINESE.getVariant();
                }
                return ENGLISH.getLanguage();
            } else if (systemLang.startsWith("en")) {
                return ENGLISH.getLanguage();
            } else if (systemLang.startsWith("ja")) {
                return JAPANESE.getLanguage();
            } else if (systemLang.startsWith("ko")) {
                return KOREAN.getLanguage();
            } else if (systemLang.startsWith("hi")) {
                return HINDI.getLanguage();
            } else if (systemLang.startsWith("es")) {
                return SPANISH.getLanguage();
            } else if (systemLang.startsWith("in")) {
                return INDONESIAN.getLanguage();
            } else if (systemLang.startsWith("km")) {
                return KHMER.getLanguage();
            } else if (systemLang.startsWith("ms")) {
                return MALAY.getLanguage();
            } else if (systemLang.startsWith("fil")) {
                return FILIPINO.getLanguage();
            } else if (systemLang.startsWith("vi")) {
                return VIETNAMESE.getLanguage();
            } else if (systemLang.startsWith("th")) {
                return THAI.getLanguage();
            } else if (systemLang.startsWith("fa")) {
                return PERSIAN.getLanguage();
            } else if (systemLang.startsWith("ru")) {
                return RUSSIAN.getLanguage();
            } else {
                return ENGLISH.getLanguage();
            }
        } else {
            // A saved Chinese locale that matches no rule falls out to the final return and gives
            // "zh".
            if (savedLocale.getLanguage().startsWith("zh")) {
                if (savedLocale.getVariant().contains("Hans")) {
                    return ENGLISH.getLanguage();
                } else if (savedLocale.getVariant().contains("Hant")) {
                    return TRADITIONAL_CHINESE.getVariant();
                } else if (savedLocale.getCountry().contains("CN")) {
                    return ENGLISH.getLanguage();
                } else if (savedLocale.getCountry().contains("TW")) {
                    return TRADITIONAL_CHINESE.getVariant();
                }
            } else if (savedLocale.getLanguage().startsWith("en")) {
                return ENGLISH.getLanguage();
            } else if (savedLocale.getLanguage().startsWith("ja")) {
                return JAPANESE.getLanguage();
            } else if (savedLocale.getLanguage().startsWith("ko")) {
                return KOREAN.getLanguage();
            } else if (savedLocale.getLanguage().startsWith("hi")) {
                return HINDI.getLanguage();
            } else if (savedLocale.getLanguage().startsWith("es")) {
                return SPANISH.getLanguage();
            } else if (savedLocale.getLanguage().startsWith("in")) {
                return INDONESIAN.getLanguage();
            } else if (savedLocale.getLanguage().startsWith("km")) {
                return KHMER.getLanguage();
            } else if (savedLocale.getLanguage().startsWith("ms")) {
                return MALAY.getLanguage();
            } else if (savedLocale.getLanguage().startsWith("fil")) {
                return FILIPINO.getLanguage();
            } else if (savedLocale.getLanguage().startsWith("vi")) {
                return VIETNAMESE.getLanguage();
            } else if (savedLocale.getLanguage().startsWith("th")) {
                return THAI.getLanguage();
            } else if (savedLocale.getLanguage().startsWith("fa")) {
                return PERSIAN.getLanguage();
            } else if (savedLocale.getLanguage().startsWith("ru")) {
                return RUSSIAN.getLanguage();
            }
            // Unlike the device branch, which gives "en", an unlisted saved language returns its
            // own code, e.g. "de".
            return savedLocale.getLanguage();
        }
    }

    /**
     * 获取系统当前期望的语言。
     */
    private static Locale getCurrentLocale(Context context) {
        // Returns null only for a null context; on N and later the first entry of the locale list
        // is used.
        if (context == null) return null;
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        Logger2.i("mtest", " getCurrentLocale  language: " + locale.getLanguage() + "   locale: " + locale);
        return locale;
    }


    /**
     * 配制语言。
     */
    public static void setLanguage(Context context, Locale locale) {
        // Uses the explicit locale, else the saved one, else the application context's current
        // locale. The given context is changed and the mapped locale stored, then the application
        // context is changed without storing.
        if (context == null) return;
        Logger2.i("mtest", "setLanguage  locale1:" + getCurrentLocale(context));
        Logger2.i("mtest", "setLanguage  locale:" + locale + "  LanguageUtil.getLocale(): " + LanguageUtil.getSavedLocale());
        if (locale == null) {
            locale = LanguageUtil.getSavedLocale();
        }

        Logger2.i("mtest", "saveLocale :" + locale + " " + (locale == null ? "" : locale.getLanguage()));

        if (locale != null) {
            LanguageUtil.applyLocale(context, locale, true);

            LanguageUtil.applyLocale(MediaApplication.getAppContext(), locale, false);
        } else {
            // Because applyLocale below stores the result, the device locale becomes the saved
            // choice for later reads.
            locale = getCurrentLocale(MediaApplication.getAppContext());
            if (locale != null) {
                LanguageUtil.applyLocale(context, locale, true);

                LanguageUtil.applyLocale(MediaApplication.getAppContext(), locale, false);
            }
        }
    }
}
