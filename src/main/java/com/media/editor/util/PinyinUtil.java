package com.media.editor.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Latin spellings of titles, for names of files and keys: Chinese characters become their pinyin
 * (without tones), and everything but letters and digits is dropped.
 */
public class PinyinUtil {
    private static Transliterator transliterator;

    public static synchronized String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.US);
    }
}
