/*
 * Opens the template pager. It drops ad items from the list and releases this activity's
 * FloatLayerTracker if one exists. It then builds a TemplateVpFragment, gives it the filtered data
 * and shows it through FragmentRouter.
 */
package com.media.editor.video;

import com.dratalia.videoplayer.tracker.FloatLayerTracker;
import com.media.editor.MainActivity;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.TemplateVpFragment;

import java.util.ArrayList;
import java.util.List;

public class TemplateListFragment  {
    
    public static TemplateVpFragment startViewPager(int startPos, MainActivity ctx, List<TemplateData> arrayList,TemplateVpFragment.ISetTemplateVpFragment setVp ,boolean isRootAlbumPreview) {
        // 过滤掉广告
        ArrayList<TemplateData> filterList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            TemplateData templateDataItem = arrayList.get(i);
            if(!templateDataItem.isAd()){
                filterList.add(templateDataItem);
            }
        }
        if (FloatLayerTracker.getTracker(ctx) != null) {
            FloatLayerTracker.getTracker(ctx).release();
            FloatLayerTracker.setReleased(true);
        }
        TemplateVpFragment templateVpFragment = new TemplateVpFragment();
        // startPos is passed unchanged, so it indexes the ad-free list. For example, in [A, ad, B,
        // C], startPos 2 picks C, not B.
        templateVpFragment.setData(ctx ,setVp ,filterList,startPos,isRootAlbumPreview);
        FragmentRouter.showFragment(templateVpFragment ,0,0,0,0);
        return templateVpFragment;
    }
}
