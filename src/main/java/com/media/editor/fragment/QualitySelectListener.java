/*
 * Handles a tap on a quality option: it saves the chosen position to preferences, marks it
 * selected in the adapter and toggles the frame list, then branches. The last item logs an
 * export-start event and opens the GIF compose screen with the edit fragment as exporter; any
 * other item shows the material panel.
 */
package com.media.editor.fragment;

import com.media.editor.homepage.ProjectInfo;
import com.media.editor.quality.QualitySelectAdapter;
import com.media.editor.util.EntryTypeHelper;
import com.media.editor.util.EventLogger;
import com.media.editor.util.PrefHelper;
import com.media.editor.video.PlayerLayoutControler;

import java.util.HashMap;

class QualitySelectListener implements QualitySelectAdapter.QualityItemClickListener {
    final EditFragment fragment;
    QualitySelectListener(EditFragment editfragment) {
        fragment = editfragment;
    }

    @Override
    public void onItemClick(int position, ProjectInfo projectinfo) {
        PrefHelper.putValue(fragment.getContext(), "KEY_CURRENT_QUALITY_SELECT", Integer.valueOf(position));
        fragment.qualityAdapter.setSelectedIndex(position);
        fragment.toggleFrameList();
        // The last entry in qualityItems is the GIF option; with 4 items, position 3 takes this
        // branch.
        if(position == fragment.qualityItems.size() - 1) {
            // Event logging is wrapped so that a failure is printed and the GIF screen still
            // opens.
            try {
                int Width = fragment.qualityItems.get(0).width;
                int Height = fragment.qualityItems.get(0).height;

                HashMap hashMap = new HashMap<>();
                hashMap.put("action", "GIF");
                // Orientation comes from the first item's size: 1920x1080 gives horizontal,
                // 1080x1920 gives vertical, and equal sides give square.
                hashMap.put("ext",Width > Height ? "horizontal" : Width <Height ?"vertical":"square");
                hashMap.put("ext2",""+ PlayerLayoutControler.getInstance().getTotalDuration());
                EntryTypeHelper.putEntryType(hashMap,"ext3",fragment.currentIndex);
                EventLogger.logEvent(fragment.getContext(), "ve_video_export_start", hashMap);

            }catch (Exception e){
                e.printStackTrace();
            }

            GifComposeFragment gifcomposefragment = new GifComposeFragment();
            gifcomposefragment.setExporter(fragment);
            FragmentRouter.showFragment(gifcomposefragment, 0, 0, 0, 0);
            return;
        } else {
            fragment.showMaterialPanel();
            return;
        }
    }
}
