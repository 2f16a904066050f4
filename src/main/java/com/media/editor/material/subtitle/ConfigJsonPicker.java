/*
 * Picks which config json path to resolve through DraftCleaner.resolvePath. The choice depends on
 * whether the app runs as the overseas build, on the current language code and on
 * MainActivity.currentEntryType.
 */
package com.media.editor.material.subtitle;

import android.text.TextUtils;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.helper.DraftCleaner;
import com.media.editor.util.LanguageUtil;

/**
 * 根据版本和语言获取对应的 json 配置表的帮助类
 */
public class ConfigJsonPicker {

    /**
     * Returns the path of the chosen config json, even though the variable is named categoryId.
     */
    public static String loadConfigJson() {
        boolean isIntl = MediaApplication.isOverSea();

        String categoryId = "";

        //是否是国际版
        if (isIntl) {
            //对以下语言分别加载相应配置表
            String curLangCode = LanguageUtil.getLanguageCode();
            if (!TextUtils.isEmpty(curLangCode)) {
                // Codes starting with "Hans" or "Hant" get zhiqingchun.json and codes starting
                // with "en" get the English file. Any other code leaves categoryId empty until the
                // fallback below.
                if (curLangCode.startsWith("Hans") || curLangCode.startsWith("Hant")) {
                    categoryId = DraftCleaner.resolvePath("zhiqingchun.json", false);
                }else if(curLangCode.startsWith("en")){
                    categoryId = DraftCleaner.resolvePath("zhiqingchun_en.json", false);
                }
            }

            // This runs after the language check, so a TEXT entry type replaces whatever the
            // language branch chose, in every overseas language.
            if(EntryTypeEnum.TEXT == MainActivity.currentEntryType){
                categoryId = DraftCleaner.resolvePath("zhiqingchun_en_text.json", false);
            }

            // This catches an empty or unmatched language code, and also the case where
            // resolvePath itself returned an empty string.
            if (TextUtils.isEmpty(categoryId)) {
                categoryId = DraftCleaner.resolvePath("zhiqingchun.json", false);
            }

        } else {
            // The domestic build uses one file and ignores both the language and the entry type.
            categoryId = DraftCleaner.resolvePath("zhiqingchun_new.json", false);
        }
        return categoryId;
    }

    /**
     * Resolves the English file directly, with no build or language check.
     */
    public static String loadEnConfigJson() {
        String categoryId = DraftCleaner.resolvePath("zhiqingchun_en.json", false);
        return categoryId;
    }
}
