/*
 * Shows template categories from the server as tabs over a ViewPager, with one TemplateRvFragment
 * page per category. onViewCreated binds the views and wires the pager, then calls loadTemplates,
 * which gives a TemplateTypeCallback this fragment. handleTemplateResponse then either builds the
 * pager and tabs or shows an error view whose retry button runs pendingRetryAction. When a page
 * settles, onScrollIdle finds that page's fragment through the pager's child view tags, loads it
 * once and reports the category, and flings from the parent layout go to the same page. Delayed
 * steps go through mainHandler, and the posted runnables hold the fragment only weakly.
 */
package com.media.editor.template2;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.homepage.TemplateResInfo;
import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;
import com.media.editor.mainedit.FlingContract;
import com.media.editor.mainedit.IdeaParentFragment;
import com.media.editor.mainedit.MainPageAdapter;
import com.media.editor.mainedit.NestedRelativeLayoutParent;
import com.media.editor.mainedit.TemplateRvFragment;
import com.media.editor.material.MaterialPaths;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.JsonUtil;
import com.media.editor.view.LoadingView;
import com.media.editor.view.RoundImageView;
import com.media.editor.widget.WebViewFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import common.event.EventBusHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateFragment extends BaseContextFragment implements NestedRelativeLayoutParent.RecyclerFlingCallback {
    /**
     * Holds the page that onScrollIdle last loaded; flingRecyclerView uses it before falling back
     * to a scan of the pager's children.
     */
    TemplateRvFragment currentPage;
    private RoundImageView coverImage = null;
    /**
     * Holds a category id to select once the pager exists; after use it is cleared to an empty
     * string, not to null.
     */
    private String pendingTemplateId;
    protected String mediaType = MaterialPaths.DEFAULT_MEDIA_TYPE;
    LoadingView loadingView = null;
    private ViewPager templatePager;
    private final String logTag = "Fragment_MainTemplate";
    private HttpCallback templateRequest;
    private HttpCallback loadTemplateRequest;
    private LinearLayout indicatorLayout;
    private SmartTabLayout tabLayout;
    private MainPageAdapter pagerAdapter;
    /**
     * Replaced only when a response parses to a non-empty list, so a failed or empty reload keeps
     * the earlier categories and rebuilds the pager from them.
     */
    private ArrayList<TemplateResInfo> templates;
    private RelativeLayout rootLayout;
    private NestedRelativeLayoutParent parentLayout;
    private ViewGroup errorContainer = null;
    private int indicatorIndex;
    private View errorView;
    private ArrayList<String> templateTitles;
    /**
     * Index of the page that onScrollIdle last loaded; starting at -1 lets the first settle on
     * page 0 go through.
     */
    private int lastScrollIndex;

    public TemplateFragment() {
        loadingView = null;
        errorContainer = null;
        templates = new ArrayList<>();
        templateTitles = new ArrayList<>();
        lastScrollIndex = -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_template2, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the whole life of
        // the fragment, not just its view.
        EventBusHelper.register(this);
        com.badlogic.utils.Logger2.i("210419t-" + logTag + "-onCreate-00-time->" + System.currentTimeMillis());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        com.badlogic.utils.Logger2.i("210419t-" + logTag + "-onViewCreated-00-time->");
        errorContainer = view.findViewById(R.id.error_view);

        loadingView = view.findViewById(R.id.progressWheel);
        parentLayout = view.findViewById(R.id.parent_relative);
        //这里哟啊设置RvFragment的监听，交过TemplateFragment来分发
        parentLayout.setRvFling(this);
        parentLayout.setTopViewHeight(DensityUtils.dipToPx(getContext(), 170.0F));

        // The pager must be wired before loadTemplates, because the response path sets its adapter
        // on templatePager and tabLayout.
        initTabAndPager();
        loadStartTime = System.currentTimeMillis();
        loadTemplates();
    }

    private void initTabAndPager() {
        tabLayout = (SmartTabLayout) this.getView().findViewById(R.id.tabLayout);
        templatePager = (ViewPager) this.getView().findViewById(R.id.viewPager);
        templatePager.setPageMargin(0);
        templatePager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
        // onScrollIdle and findCurrentPage can only find a page whose view is among the pager's
        // children, and this limit keeps up to three pages on either side.
        templatePager.setOffscreenPageLimit(3);

        templatePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page drops the error view's retry action, so the retry button does
                // nothing until showErrorWithRetry stores a new one.
                mainHandler.removeCallbacks(pendingRetryAction);
                pendingRetryAction = null;
                com.badlogic.utils.Logger2.i("wjw01", "Fragment_MainEdit-dealScrollIdle->" + position);
                // Clears all work queued on mainHandler, including the 300 ms first-page check and
                // any ShowCurrentPageRunnable, before posting a new settle check 100 ms out.
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.postDelayed(() -> {
                    onScrollIdle();
                }, 100);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                com.badlogic.utils.Logger2.v("wjw01", "Fragment_MainEdit-dealPageScrollStateChanged->" + state);
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // This can run alongside the delayed call above; the lastScrollIndex check
                        // in onScrollIdle keeps the second call from loading the page again.
                        onScrollIdle();
                        break;
                }
            }
        });
    }


    /**
     * One main-thread queue for every delayed step here; onPageSelected empties all of it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    Runnable pendingRetryAction = null;

    HttpCallback dataRequest = new VipInfoCallback(this);
    Handler callbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            return false;
        }
    });

    /**
     * Needs onViewCreated to have bound loadingView and errorContainer. The request is kept in a
     * field so that a repeat call, such as the error view's retry, cancels the one still in flight
     * before starting again.
     */
    public void loadTemplates() {
        if (loadTemplateRequest != null) {
            loadTemplateRequest.cancel();
        }
        removeErrorView();
        loadingView.startLoading();
        loadingView.setVisibility(View.VISIBLE);
        loadTemplateRequest = new TemplateTypeCallback(this);
        ApiRequest.getTemplateType(loadTemplateRequest);
    }

    private void setupTemplatePager() {
        com.badlogic.utils.Logger2.i("wjw01", "Fragment_MainEdit-dealTemplateViewPager-01->");
        // Clears the old page views before the new adapter is set, so the child scans do not read
        // old pages.
        templatePager.removeAllViews();
        pagerAdapter = new MainPageAdapter(getContext(), this, getChildFragmentManager(), templates);
        // Tabs are made visible only when there is more than one category; nothing here hides them
        // again.
        if (templates != null && templates.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
        }
        templatePager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setCustomTabView(new TabViewFactory(this));
        tabLayout.setViewPager(templatePager);
        templatePager.setCurrentItem(0, false);
        // Gives the first page a settle check after layout. If selectTemplateById below moves to
        // another page, onPageSelected removes this post and queues its own check.
        mainHandler.postDelayed(new CurPageScrollRunnable(TemplateFragment.this), 300);
        // The pending id is used here, once templates exist, and is cleared whether or not a
        // category matched.
        if (pendingTemplateId != null && !TextUtils.isEmpty(pendingTemplateId)) {
            selectTemplateById(pendingTemplateId);
            pendingTemplateId = "";
        }
    }

    /**
     * Goes on only when the current index is inside templates and differs from the last loaded
     * one. lastScrollIndex and currentPage change only when a matching page fragment is found. A
     * call made before the page's view is attached changes nothing, so a later call, such as the
     * 300 ms post or the idle state, can still load the page.
     */
    public void onScrollIdle() {
        com.badlogic.utils.Logger2.i("wjw01", "Fragment_MainEdit-dealScrollIdle-01-curIndex->" + lastScrollIndex);

        int curIndex = templatePager.getCurrentItem();
        if (curIndex >= templates.size() || curIndex < 0) {
            return;
        }
        //上次相同的index，不往下执行
        if (lastScrollIndex == curIndex) {
            return;
        }
        int count = templatePager.getChildCount();
        boolean found = false;
        TemplateRvFragment currentRvFragment = null;
        for (int i = 0; i < count; i++) {
            View child = templatePager.getChildAt(i);
            // Page fragments are found through the tag on their root view, and children without
            // such a tag are skipped.
            if (child.getTag() instanceof TemplateRvFragment) {
                TemplateRvFragment page = (TemplateRvFragment) child.getTag();
                if (page.getIndex() == curIndex) {
                    found = true;
                    currentRvFragment = page;
                    break;
                }
            }
        }
        if (found && currentRvFragment != null) {
            lastScrollIndex = curIndex;
            currentPage = currentRvFragment;
            currentRvFragment.loadOnce();
            com.badlogic.utils.Logger2.i("wjw01", "Fragment_MainEdit-dealScrollIdle-99-curIndex->" + lastScrollIndex);
            // Reporting errors are swallowed so they cannot stop paging; because of the string
            // concatenation, a null title is sent as the text null.
            try {
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> map = new HashMap();
                    map.put("name", templates.get(curIndex).title + "");
                    AnalyticsHelper.reportEventWithParams(getContext(), "qhme_creation_category_click", map);
                }
            } catch (Exception e) {
            }
        }
    }

    public void onPageHidden() {
    }

    public FlingContract.FlingListener getParentLayout() {
        return parentLayout;
    }


    public static boolean pendingShowTrack = false;

    public static long loadStartTime;

    /**
     * The flags are static and shared by every instance. allShown is always set, and the event is
     * logged at most once each time pendingShowTrack is set, with the milliseconds since
     * IdeaParentFragment.createTime.
     */
    public void trackTemplateShown() {
        allShown = true;
        if (pendingShowTrack) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("seg_times", String.valueOf(System.currentTimeMillis() - IdeaParentFragment.createTime));
            EventLogger.logEvent(getActivity(), "ve_template_all_show", map);
            pendingShowTrack = false;
        }
    }

    public static boolean allShown = false;

    /**
     * Clamps the position to the dots present. With 5 dots, -2 becomes 0 and 7 becomes 4. With no
     * dots it ends at -1 and nothing is highlighted. The layout has no dot row, so while
     * indicatorLayout is unset nothing changes.
     */
    public void updateIndicator(int position) {
        if (indicatorLayout == null) return;
        if (position < 0) {
            position = 0;
        }

        if (position >= indicatorLayout.getChildCount()) {
            position = indicatorLayout.getChildCount() - 1;
        }
        indicatorIndex = position;
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View child = indicatorLayout.getChildAt(i);
            // The selected dot is widened to 12dp and made fully opaque, and the others are
            // narrowed to 4dp at half alpha. The params are changed in place, so requestLayout
            // below is what applies them.
            if (position == i) {
                child.getLayoutParams().width = Tools.dp2px(getContext(), 12.0F);
                child.setAlpha(1.0f);
            } else {
                child.getLayoutParams().width = Tools.dp2px(getContext(), 4.0F);
                child.setAlpha(0.5f);
            }
        }
        indicatorLayout.requestLayout();
    }

    /**
     * Holds the fragment weakly, so a post that outlives it does nothing once the fragment has
     * been collected.
     */
    static class CurPageScrollRunnable implements Runnable {
        private final WeakReference<TemplateFragment> reference;

        CurPageScrollRunnable(TemplateFragment activity) {
            reference = new WeakReference<TemplateFragment>(activity);
        }

        @Override
        public void run() {
            TemplateFragment self = reference.get();
            if (self != null) {
                self.onScrollIdle();
            }
        }
    }

    @Override
    public void flingRecyclerView(int velocityX, int velocityY) {
        com.badlogic.utils.Logger2.v("wjw01", logTag + "template-rvFling velocityX:" + velocityX + ",velocityY:" + velocityY);

        // Uses the cached page first; if neither the cache nor a scan gives a page, the fling is
        // dropped.
        TemplateRvFragment rvFragment = currentPage;
        if (rvFragment == null) {
            rvFragment = findCurrentPage();
        }
        if (rvFragment != null) {
            rvFragment.fling(velocityX, velocityY);
        }
    }

    /**
     * Selects the first category whose id equals the trimmed argument, and changes nothing if none
     * matches. When the index changes, setCurrentItem calls onPageSelected synchronously, which
     * empties mainHandler, so the load post below has to come after it to survive.
     */
    public void selectTemplateById(String data) {
        data = data.trim();
        int index = -1;
        for (int i = 0; i < templates.size(); i++) {
            if (templates.get(i).id.equals(data)) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index < templates.size()) {
            templatePager.setCurrentItem(index, false);
            mainHandler.postDelayed(new TemplateFragment.ShowCurrentPageRunnable(this), 100);
        }
    }

    public void setPendingTemplateId(String data) {
        this.pendingTemplateId = data;
    }


    private void dealTemplateAction(String type, String link, String data, int actionType) {
        switch (type) {
            case "12": {
            }
            break;
            // Type 11 passes data to WebViewFragment.newWebInstance; types 12 and 8 do nothing.
            case "11": {
                WebViewFragment.newWebInstance(getContext(), data);
            }
            break;
            // Type 9 treats data as a category id and selects it straight away.
            case "9": {
                pendingTemplateId = data;
                if (pendingTemplateId != null) {
                    TextUtils.isEmpty(pendingTemplateId);
                }
                if (pendingTemplateId != null && !TextUtils.isEmpty(pendingTemplateId)) {
                    selectTemplateById(pendingTemplateId);
                    pendingTemplateId = "";
                }
            }
            break;
            case "8": {
            }
            break;
        }
    }

    /**
     * A parse exception is printed and leaves templates unchanged, and titles are rebuilt from the
     * resulting list. What happens next depends on that list, not on the response itself: an empty
     * result with earlier categories still rebuilds the pager. Only an empty list shows the error
     * view, with a reload as its retry, and the loading view is stopped either way.
     */
    void handleTemplateResponse(String response) {
        com.badlogic.utils.Logger2.i("wjw01", "Fragment_MainEdit-dealTemplateTypeData-response->" + response);
        try {
            List<TemplateResInfo> temps = JsonUtil.parseList(response, TemplateResInfo.class);
            if (temps != null && temps.size() > 0) {
                templates.clear();
                templates.addAll(temps);
            }
            templateTitles.clear();
            for (int i = 0; i < templates.size(); i++) {
                templateTitles.add(templates.get(i).title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean succ = templates.size() > 0;
        if (succ) {
            setupTemplatePager();
        } else {
            showErrorWithRetry(new LoadTemplatesRunnable(this));
        }
        loadingView.stopLoading();
        loadingView.setVisibility(View.GONE);
        com.badlogic.utils.Logger2.i("wjw01", "Fragment_MainEdit-dealTemplateTypeData-99->");
    }

    /**
     * Does the same scan as onScrollIdle without changing any state; returns null when the current
     * page's view is not among the pager's children.
     */
    private TemplateRvFragment findCurrentPage() {
        int cur = templatePager.getCurrentItem();
        int count = templatePager.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = templatePager.getChildAt(i);
            if (child.getTag() instanceof TemplateRvFragment) {
                TemplateRvFragment page = (TemplateRvFragment) child.getTag();
                if (page.getIndex() == cur) {
                    return page;
                }
            }
        }
        return null;
    }

    /**
     * Loads the current page once, but unlike onScrollIdle it does not update lastScrollIndex or
     * currentPage.
     */
    private static class ShowCurrentPageRunnable implements Runnable {
        private final WeakReference<TemplateFragment> reference;

        ShowCurrentPageRunnable(TemplateFragment activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            TemplateFragment self = reference.get();
            if (self != null) {
                if (self.findCurrentPage() != null) {
                    self.findCurrentPage().loadOnce();
                }
            }
        }
    }

    private static class LoadTemplatesRunnable implements Runnable {
        private final WeakReference<TemplateFragment> reference;

        LoadTemplatesRunnable(TemplateFragment activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            TemplateFragment self = reference.get();
            if (self != null) {
                self.loadTemplates();
            }
        }
    }

    /**
     * Reads pendingRetryAction at click time rather than at creation, so the latest
     * showErrorWithRetry decides what runs, and a cleared action means nothing runs.
     */
    private static class RetryClickListener implements View.OnClickListener {
        private final WeakReference<TemplateFragment> reference;

        RetryClickListener(TemplateFragment activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            TemplateFragment self = this.reference.get();
            if (self != null && self.pendingRetryAction != null) {
                self.pendingRetryAction.run();
            }
        }
    }

    /**
     * Inflates the error view once and reuses it; without an attached activity it stays null, and
     * showErrorWithRetry then only stores the action.
     */
    private void ensureErrorView() {

        if (errorView == null && getActivity() != null) {
            errorView = View.inflate(getActivity(), R.layout.layout_default_page_state_error_server, null);
            errorView.setVisibility(View.VISIBLE);
            View errorBtn = errorView.findViewById(R.id.tv_retry_action);
            //找到重新点击，重新编辑的按钮，进行再次发请求
            errorBtn.setOnClickListener(new RetryClickListener(this));

        }
    }

    /**
     * Only detaches the view, so the next showErrorWithRetry adds the same instance again.
     */
    private void removeErrorView() {

        if (errorView != null && errorContainer.indexOfChild(errorView) != -1) {
            //父布局中删除
            errorContainer.removeView(errorView);
        }
    }

    /**
     * The view is added at 350dp tall on a white background, and each call stores cb, replacing
     * any earlier action.
     */
    void showErrorWithRetry(Runnable cb) {
        ensureErrorView();
        if (errorView != null && errorContainer.indexOfChild(errorView) == -1) {
            /** 自己添加一个错误页面，来展示**/
            int height = Tools.dp2px(getContext(), 350.0F);
            // The view is added only if it is not already there.
            errorContainer.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, height);

            errorView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        pendingRetryAction = cb;
    }
}
