/*
 * Shows a paged list of editing tutorials. onViewCreated builds the recycler view and calls
 * requestTutorials, which is guarded by the loading flag and issues a request with a
 * JsonIdResponseHandler built on this fragment. parseTutorials parses content on the handler,
 * falling back to a cached tutorials.txt on the first load. It appends items, sets the footer
 * state and shows either the list or the network-error view. Item taps and openTutorialDelayed
 * open a TutorialDetailFragment.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import co.talmevel.lib.ad.util.AdLogger;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.adapter.TutorialItemAdapter;
import com.media.editor.material.view.BottomSpacingDecoration;
import com.media.editor.tutorial.TutorialItem;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.LoadingView;
import com.media.editor.view.recyclerview.DefaultFooterView;
import com.media.editor.view.recyclerview.LoadMoreRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 视频编辑教程列表
 */
public class TutorialListFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach so that onCreateView and item clicks can log events with it.
     */
    private Context context;

    private LoadMoreRecyclerView recyclerView;
    private TutorialItemAdapter adapter;
    private List<TutorialItem> tutorialItems = null;
    /**
     * Footer threshold: a parse that yields fewer than 8 items marks the list as having no more
     * pages.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * Read from the arguments in onViewCreated and passed to each detail fragment as its source.
     */
    private String attribution;

    public static TutorialListFragment newInstance(String attribution) {
        Bundle args = new Bundle();
        args.putString("attribution",attribution);
        TutorialListFragment fragment = new TutorialListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HashMap<String, String> params = new HashMap<>();
        // The show event carries an action only when an attribution argument exists; otherwise the
        // params map is empty.
        if(getArguments() != null && getArguments().getString("attribution") != null ){
            params.put("action", getArguments().getString("attribution"));
        }
        EventLogger.logEvent(context,"ve_tutorial_all_show", params);
        return inflater.inflate(R.layout.fragment_tutorial_list,container,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if(getArguments() != null ){
            attribution = getArguments().getString("attribution");
        }
        initViews(view);
        requestTutorials();
    }

    int page = 1;//页面号默认为1
    /**
     * Set by requestTutorials and cleared at the start of parseTutorials, so a second request is
     * ignored until a response is handled.
     */
    private boolean loading = false;
    private Handler handler = new MessageHandler(this);
    private LoadingView loadingView = null;
    private View netErrorView=null;
    /**
     * Accumulates items across every parse, and the adapter is given this whole list each time.
     */
    private List<TutorialItem> items = new ArrayList<TutorialItem>();

    private void initViews(View view) {
        recyclerView = (LoadMoreRecyclerView)view.findViewById(R.id.recyclerView);
        adapter = new TutorialItemAdapter(getContext());
        DefaultFooterView footView = new DefaultFooterView(getContext());
        recyclerView.setFootView(footView);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.addItemDecoration(new BottomSpacingDecoration(DensityUtils.dipToPx(getActivity(),16f)));

        recyclerView.setLoadingListener(new LoadMoreDelegate(this));
        adapter.setOnItemClickListener((pos, item) -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", String.valueOf(item.getId()));
            EventLogger.logEvent(context,"ve_tutorial_video_click", params);
            openTutorial(item);
        });
        recyclerView.setAdapter(adapter);
        loadingView = (LoadingView) view.findViewById(R.id.progressWheel);
        loadingView.start();
        ImageView back = (ImageView) view.findViewById(R.id.ivBack);
        back.setColorFilter(Color.parseColor("#de000000"));
        back.setOnClickListener(this);
        // The back arrow is mirrored for Persian, a right-to-left language.
        if (LanguageUtil.isPersian()) {
            back.setScaleX(-1);
        }
        netErrorView = view.findViewById(R.id.rlNetError);
        TextView tvRetryAction = (TextView)netErrorView.findViewById(R.id.tv_retry_action);
        // Retry calls requestTutorials directly, so the retry is dropped while a request is still
        // loading.
        tvRetryAction.setOnClickListener(v -> {
            requestTutorials();
        });

        TextView title = (TextView) view.findViewById(R.id.title);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)title.getLayoutParams();
        // Pushes the title below the status bar by using the status bar's height as its top
        // margin.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(getContext());
    }

    /**
     * 获取视频列表
     */
    final void requestTutorials() {
        if (loading) {
            return;
        }
        loading = true;
        ApiRequest.getBannerCategories(new JsonIdResponseHandler(this));
    }

    final void parseTutorials(String content) {
        // Cleared before the activity check, so later requests are not blocked even when this
        // result is dropped.
        loading = false;
        if (getActivity() == null) {
            return;
        }
        handler.post(() -> {
            String json = content;
            boolean needSaveFile = true;
            int count = 0;
            try {
                // Only the first load, when the adapter is empty, may fall back to the cache file
                // and save its result.
                if(adapter.getItems() != null && adapter.getItems().size() != 0){
                    needSaveFile = false;
                }else {
                    needSaveFile = true;
                }
                if(needSaveFile) {
                    // On the first load, a null response is replaced by tutorials.txt from
                    // TUTORIAL_DIR if that file exists. The directory is created first.
                    if (json == null) {
                        String path = MaterialPaths.TUTORIAL_DIR;
                        FileUtil.createDir(path);
                        File file = new File(path, "tutorials.txt");
                        if (file.exists()) {
                            json = FileUtil.readFile(file);
                        }
                    }
                }
                // Any parse error is caught and logged. The items added before the error are kept,
                // and count holds how many were parsed.
                JSONArray jsonArray = new JSONArray(json);
                count = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is turned back into a string and mapped onto TutorialItem
                    // with fastjson.
                    String itemJson = jsonArray.getJSONObject(i).toString();
                    TutorialItem item = JSON.parseObject(itemJson, TutorialItem.class);
                    count++;
                    items.add(item);
                }
            } catch (Exception e) {
                AdLogger.info("kcc", "aaa", e);
            }
            // Load failed is shown only when nothing was parsed, no JSON exists and this was not
            // the first load. Otherwise, 5 parsed items (below PAGE_SIZE 8) end paging, while 8 or
            // more leave the footer idle.
            if (count == 0 && json == null && !needSaveFile) {
                recyclerView.showLoadFailed();
            } else {
                if (count < PAGE_SIZE) {
                    recyclerView.setNoMore(true);
                } else {
                    recyclerView.setFooterIdle();
                }
            }
            // With no items at all, the spinner is hidden and the network-error view with its
            // retry button appears. A later page that parses nothing leaves the current list
            // untouched.
            if (items == null || items.size() <= 0) {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
                if(netErrorView!=null){
                    netErrorView.setVisibility(View.VISIBLE);
                }
            } else if (count <= 0) {
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setItems(items);
                loadingView.stop();
                page++;
                loadingView.setVisibility(View.GONE);
                // Only the first load persists its JSON, so later pages never overwrite the cached
                // file.
                if(needSaveFile){
                    loadTutorialsFromFile(json);
                }
            }

        });

    }

    private void loadTutorialsFromFile(String s) {
        ExecutorHelper.getInstance().getExecutor().execute(new WriteTutorialsRunnable(this,s));
    }

    /**
     * Opens the tutorial after 500 ms through the same handler that parsing uses.
     */
    public void openTutorialDelayed(TutorialItem item) {
        handler.postDelayed(() -> {
            openTutorial(item);
        },500);
    }

    private void openTutorial(TutorialItem item) {
        TutorialDetailFragment fragment = new TutorialDetailFragment();
        fragment.setItem(item);
        fragment.setFromSource(attribution);
        // When the detail fragment fires its callback, this list is handed back to
        // FragmentRouter.addFragment, the same call the back button makes.
        fragment.setCallback(() -> {
            FragmentRouter.addFragment(this);
        });
        FragmentRouter.showFragment(fragment,0,0,0,0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            FragmentRouter.addFragment(this);
        }
    }
}
