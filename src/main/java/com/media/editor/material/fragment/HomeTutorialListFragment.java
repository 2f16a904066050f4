/*
 * Paged tutorial list built on BaseListFragment. requestData starts one category request at a
 * time, guarded by loadingMore, with a TutorialCategoryCallback bound to this fragment.
 * loadTutorials parses a JSON array of TutorialItem objects on the main thread, appends them to
 * items, falls back to the cache on an empty first load, and then chooses between
 * refresh-finished, no-more and load-more-finished. Tapping an item logs an event and opens a
 * TutorialDetailFragment that carries the attribution argument.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.talmevel.lib.ad.util.AdLogger;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.adapter.TutorialItemAdapter;
import com.media.editor.tutorial.TutorialItem;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

import org.json.JSONArray;

public class HomeTutorialListFragment extends BaseListFragment<TutorialItem, TutorialItemAdapter> implements View.OnClickListener {

    private static final String TAG = "FragmentTutorialList2";

    /**
     * A page that yields fewer than 8 parsed items is treated as the last page.
     */
    private static final int PAGE_SIZE = 8;

    private String attribution;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected String getCacheFileName() {
        return "tutorials.txt";
    }

    /**
     * loadingMore is cleared before the detach check, so a detached fragment still does not block
     * a later requestData. The parsing and list updates are posted to the main-looper handler,
     * whatever thread calls this.
     */
    void loadTutorials(String newData) {
        loadingMore = false;
        if (getActivity() == null) {
            return;
        }
        handler.post(() -> {
            String dataStr = newData;
            int addSize = 0;
            JSONArray array;
            try {
                // 列表为空且没有新数据时读取缓存
                if (isEmpty() && newData == null) {
                    dataStr = readCache();
                }
                // Malformed input throws and is only logged; items parsed before the failure stay
                // in items and are counted in addSize.
                array = new JSONArray(dataStr);
                for (int k = 0; k < array.length(); k++) {
                    TutorialItem TutorialItem = JSON.parseObject(array.getJSONObject(k).toString(), TutorialItem.class);
                    addSize++;
                    items.add(TutorialItem);
                }
            } catch (Exception e) {
                AdLogger.info("devtag", "aaa", e);
            }
            // Example: 8 parsed items call finishLoadMore, and 3 call setNoMore(true). No data
            // with a filled list calls finishRefresh. An empty list with nothing cached also
            // reaches setNoMore, because 0 < 8.
            if (addSize == 0 && dataStr == null && !isEmpty()) {
                finishRefresh();
            } else if (addSize < PAGE_SIZE) {
                setNoMore(true);
            } else {
                finishLoadMore();
            }
            AdLogger.debug(TAG, "updateUIForNetwork: " + items.size());
            // Receives the raw string, which is null when no data and no cache were available.
            onDataLoaded(dataStr);
        });

    }

    /**
     * The attribution is stored in the arguments, where onViewCreated and refreshList read it
     * back.
     */
    public static HomeTutorialListFragment newInstance(String attribution) {
        Bundle bundle = new Bundle();
        bundle.putString("attribution", attribution);
        HomeTutorialListFragment tutorialListFragment = new HomeTutorialListFragment();
        tutorialListFragment.setArguments(bundle);
        return tutorialListFragment;
    }

    @Override
    public void requestData() {
        // Skips the call while a request is in flight; loadTutorials clears the flag.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        ApiRequest.getBannerCategories(new TutorialCategoryCallback(this));
    }

    @Override
    public void refreshList() {
        HashMap<String, String> params = new HashMap<>();
        if (getArguments() != null && getArguments().getString("attribution") != null) {
            params.put("action", getArguments().getString("attribution"));
        }
        EventLogger.logEvent(context, "ve_tutorial_all_show", params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            FragmentRouter.removeFragment(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            attribution = getArguments().getString("attribution");
        }
    }

    @Override
    public TutorialItemAdapter createAdapter() {
        return new TutorialItemAdapter(context);
    }

    @Override
    public void onItemClick(int position, TutorialItem item) {
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("action", String.valueOf(item.getId()));
        EventLogger.logEvent(context, "ve_tutorial_video_click", attrs);
        openTutorial(item);
    }

    private void openTutorial(TutorialItem item) {
        TutorialDetailFragment videoLanding = new TutorialDetailFragment();
        videoLanding.setItem(item);
        videoLanding.setFromSource(attribution);
        // When the detail page invokes this callback, the list fragment is removed too.
        videoLanding.setCallback(() -> FragmentRouter.removeFragment(this));
        FragmentRouter.showFragment(videoLanding, 0, 0, 0, 0);
    }
}
