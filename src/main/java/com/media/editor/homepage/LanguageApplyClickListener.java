/*
 * Applies the language chosen in LanguageSettingFragment and reports it. On click it sets
 * VideoAnimFragment.hasData and maps fragment.currentLanguage, which LanguageItemClickListener
 * stores, to a LanguageUtil locale constant. It then switches the locale and recreates the host
 * activity, and finally sends two analytics events carrying the code.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.fragment.VideoAnimFragment;
import com.media.editor.util.EventLogger;
import com.media.editor.util.LanguageUtil;

import java.util.HashMap;

class LanguageApplyClickListener implements View.OnClickListener {

    LanguageApplyClickListener(LanguageSettingFragment fragment) {
        this.fragment = fragment;
    }


    final LanguageSettingFragment fragment;

    @Override
    public void onClick(View view) {
        VideoAnimFragment.hasData = true;
        // Most codes match exactly, but the branches for codes beginning with Hans and Hant match
        // by prefix, so a code such as Hant-TW takes the Hant branch. Each matched branch changes
        // the locale first and only then recreates the activity.
        if ("en".equals(fragment.currentLanguage)) {
            LanguageUtil.changeLocale(LanguageUtil.ENGLISH);
            fragment.getActivity().recreate();
        } else if (fragment.currentLanguage.startsWith("Hans")) {
            LanguageUtil.changeLocale(LanguageUtil.ENGLISH);
            fragment.getActivity().recreate();
        } else if (fragment.currentLanguage.startsWith("Hant")) {
            LanguageUtil.changeLocale(LanguageUtil.TRADITIONAL_CHINESE);
            fragment.getActivity().recreate();
        } else if ("ja".equals(fragment.currentLanguage)) {
            LanguageUtil.changeLocale(LanguageUtil.JAPANESE);
            fragment.getActivity().recreate();
        } else if ("ko".equals(fragment.currentLanguage)) {
            LanguageUtil.changeLocale(LanguageUtil.KOREAN);
            fragment.getActivity().recreate();
        } else if ("hi".equals(fragment.currentLanguage)) {
            LanguageUtil.changeLocale(LanguageUtil.HINDI);
            fragment.getActivity().recreate();
        } else if ("es".equals(fragment.currentLanguage)) {
            LanguageUtil.changeLocale(LanguageUtil.SPANISH);
            fragment.getActivity().recreate();
        }else if("in".equals(fragment.currentLanguage)){
            LanguageUtil.changeLocale(LanguageUtil.INDONESIAN);
            fragment.getActivity().recreate();
        }else if("km".equals(fragment.currentLanguage)){
            LanguageUtil.changeLocale(LanguageUtil.KHMER);
            fragment.getActivity().recreate();
        }else if("ms".equals(fragment.currentLanguage)){
            LanguageUtil.changeLocale(LanguageUtil.MALAY);
            fragment.getActivity().recreate();
        }else if("fil".equals(fragment.currentLanguage)){
            LanguageUtil.changeLocale(LanguageUtil.FILIPINO);
            fragment.getActivity().recreate();
        }else if("vi".equals(fragment.currentLanguage)){
            LanguageUtil.changeLocale(LanguageUtil.VIETNAMESE);
            fragment.getActivity().recreate();
        }else if("th".equals(fragment.currentLanguage)){
            LanguageUtil.changeLocale(LanguageUtil.THAI);
            fragment.getActivity().recreate();
        }else if("fa".equals(fragment.currentLanguage)){
            LanguageUtil.changeLocale(LanguageUtil.PERSIAN);
            fragment.getActivity().recreate();
        }else if("ru".equals(fragment.currentLanguage)){
            LanguageUtil.changeLocale(LanguageUtil.RUSSIAN);
            fragment.getActivity().recreate();
        }

        // Reached for every code, including one that matched no branch; then the locale stays as
        // it was and no recreate happens, yet both events are still sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("language", fragment.currentLanguage);
        AnalyticsHelper.reportEventWithParams(fragment.getContext(), "qhme_language_click", params);
        HashMap<String, String> maps = new HashMap<>();
        // The logger gets in rewritten as id, so in becomes id while ja stays ja; the analytics
        // event above keeps the raw code.
        maps.put("action", fragment.currentLanguage.equals("in")?"id":fragment.currentLanguage);
        EventLogger.logEvent(fragment.getContext(), "ve_setting_language_apply", maps);
    }
}
