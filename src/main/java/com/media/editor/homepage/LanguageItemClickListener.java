/*
 * Handles taps in the LanguageSettingFragment language list. A normal tap clears the previous
 * selection, marks the tapped item and stores its shortName in fragment.currentLanguage, which the
 * apply button reads later; no locale is changed here.
 */
package com.media.editor.homepage;

import com.media.editor.config.AppConfig;
import com.media.editor.homepage.bean.LanguageSettingBean;
import com.media.editor.homepage.preview.LanguageAdapter;

import co.talmevel.lib.ad.util.AdConfigStore;

class LanguageItemClickListener implements LanguageAdapter.OnLanguageSelectListener {
    LanguageItemClickListener(LanguageSettingFragment fragment2) {
        fragment = fragment2;
    }

    final LanguageSettingFragment fragment;

    @Override
    public void onLanguageSelect(int position) {
        if (AppConfig.isDebug && position == 0) {// in debug builds the first item toggles the template server region
            LanguageSettingBean bean = fragment.languages.get(position);
            // The flag defaults to true when unset and flips on each tap; the item's nameDesc
            // label follows it, so the list shows the current region.
            boolean outSea = (boolean) AdConfigStore.getValue(fragment.getContext(),"template_server_out",true);
            if(outSea){
                AdConfigStore.putValue(fragment.getContext(),"template_server_out",false);
                bean.nameDesc = "inLand";
            }else{
                AdConfigStore.putValue(fragment.getContext(),"template_server_out",true);
                bean.nameDesc = "oversea";
            }
            fragment.adapter.notifyDataSetChanged();
        } else {
            // Out-of-range positions are ignored; with 5 languages only positions 0 to 4 pass, and
            // -1 is rejected.
            if (fragment.languages.size() > 0 && fragment.languages.size() > position && position > -1) {
                fragment.clearSelection();
                fragment.languages.get(position).isSelect = true;
                fragment.currentLanguage = fragment.languages.get(position).shortName;
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
