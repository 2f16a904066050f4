/*
 * Turns a tutorial API response into a TutorialDetailFragment shown through FragmentRouter, with a
 * local fallback. Only the first callback to arrive does anything; a failure, an empty body or an
 * empty list loads the bundled tutorial/response.json asset instead and shows the item whose id
 * equals tutorialId. Fragment creation is posted to the activity's UI handler, and each path past
 * the handled check hides the progress dialog.
 */
package com.media.editor;

import android.os.Handler;

import co.talmevel.lib.ad.AdRegistry;

import com.badlogic.utils.Logger2;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.fragment.TutorialDetailFragment;
import com.media.editor.tutorial.TutorialItem;
import com.media.editor.util.JsonUtil;

import java.util.List;

/**
 * 教程接口应答处理，失败时回退到本地教程数据。
 */
class TutorialResponseHandler extends HttpCallback {

    /**
     * Set by whichever callback runs first; any later onFailure or onResponse call returns at
     * once.
     */
    private boolean handled = false;

    final MainActivity activity;
    final String tutorialName;
    final int tutorialId;

    TutorialResponseHandler(final MainActivity activity, final String tutorialName, final int tutorialId) {
        this.activity = activity;
        this.tutorialName = tutorialName;
        this.tutorialId = tutorialId;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        if (handled) {
            return;
        }
        handled = true;
        loadLocalTutorial();
    }

    @Override
    public void onResponse(String response) {
        if (handled) {
            return;
        }
        handled = true;
        try {
            if (response == null || response.isEmpty()) {
                loadLocalTutorial();
                return;
            }
            Logger2.i("mtest", "template  response: " + response);
            List<TutorialItem> list = (List) JsonUtil.parseList(response, TutorialItem.class);
            // Only the first remote item is shown, and tutorialName is passed to it as its
            // analytics attribute.
            if (list != null && list.size() > 0) {
                Handler handler = activity.uiHandler;
                handler.post(() -> {
                    TutorialItem item = list.get(0);
                    if (item != null) {
                        TutorialDetailFragment topicFragment = new TutorialDetailFragment();
                        topicFragment.setItem(item);
                        topicFragment.setAnalyticsAttr(tutorialName);
                        topicFragment.setFromSource("tools");
                        FragmentRouter.showFragment(topicFragment, 0, 0, 0, 0);
                    }
                    // Hidden inside the posted task, after the fragment is shown, so the dialog
                    // stays up until then.
                    ProgressDialogHelper.getInstance().hideDialogInChildThread();
                });
            } else {
                loadLocalTutorial();
            }
        } catch (Exception e) {
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        }
    }

    public void loadLocalTutorial() {
        String localResponse = AdRegistry.readAsset(activity, "tutorial/response.json");
        // Hiding before parsing closes the dialog even when the asset is missing or holds no
        // items.
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        if (localResponse != null) {
            List<TutorialItem> list = (List) JsonUtil.parseList(localResponse, TutorialItem.class);
            if (list != null && list.size() > 0) {
                Handler handler = activity.uiHandler;
                handler.post(() -> {
                    // Example: with tutorialId 3, the first entry whose getId() is 3 is shown and
                    // the loop stops; if none matches, nothing is shown. Unlike the remote path,
                    // no analytics attribute is set.
                    for (TutorialItem item : list) {
                        if (item != null && item.getId() == tutorialId) {
                            TutorialDetailFragment topicFragment = new TutorialDetailFragment();
                            topicFragment.setItem(item);
                            topicFragment.setFromSource("tools");
                            FragmentRouter.showFragment(topicFragment, 0, 0, 0, 0);
                            break;
                        }
                    }
                });
            }
        }
    }
}
