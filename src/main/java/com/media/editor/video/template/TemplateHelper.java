/*
 * Opens the full-screen template pager from a list that may contain ad entries, passing it only
 * the templates and a position adjusted to match, after releasing any FloatLayerTracker for the
 * activity.
 */
package com.media.editor.video.template;

import com.dratalia.videoplayer.tracker.FloatLayerTracker;
import com.media.editor.MainActivity;
import com.media.editor.fragment.FragmentRouter;

import java.util.ArrayList;
import java.util.List;

public class TemplateHelper {

    /**
     * Ads are left out so the full-screen pager shows only templates; position is shifted back by
     * the ads before it.
     */
    public static void startViewPager(final int position, MainActivity activity, List<TemplateData> data, TemplateVpFragment.ISetTemplateVpFragment setTemplateVpFragment) {
        List<TemplateData> dataArray = new ArrayList<>();
        int vpPosition = position;
        for (int i = 0;i < data.size();i++) {
            TemplateData _d = data.get(i);
            if (!_d.isAd()) {
                dataArray.add(_d);
            } else if (i < position) {
                // Example: data [T0, Ad, T1, T2] with position 2 gives vpPosition 1, which is T1.
                // An ad at the position itself is not counted, so position 1 in that list also
                // opens T1, the template after it.
                vpPosition--;
            }
        }
        if (FloatLayerTracker.getTracker(activity) != null) {
            FloatLayerTracker.getTracker(activity).release();
            // The tracker is released before the pager fragment is shown, and marked released.
            FloatLayerTracker.setReleased(true);
        }
        TemplateVpFragment fragment = new TemplateVpFragment();
        fragment.setFullScreenPlay(true);
        fragment.setData(activity, setTemplateVpFragment, dataArray, vpPosition, true);
        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);
    }


}
