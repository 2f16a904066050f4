/*
 * Hosts a tabbed pager of template categories. When its view is created it wires the tab strip and
 * pager, then requests the category list; handleTypeResponse parses the JSON into templateList and
 * tabTitles. A non-empty list builds the adapter and tabs through setupViewPager; otherwise an
 * inline error view is shown with a retry Runnable stored in retryAction. When paging settles,
 * onScrollIdle finds the visible TemplateRvFragment through the pager children's view tags,
 * records it as currentPage and has it load once; flings from the nested parent layout are
 * forwarded to that page. A template id set before the list exists waits in pendingTemplateId
 * until the pager is built.
 */
package com.media.editor.template;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;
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
import com.media.editor.util.ScreenUtils;
import com.media.editor.view.LoadingView;
import com.media.editor.view.RoundImageView;
import com.media.editor.widget.WebViewFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateFragment extends BaseContextFragment implements
		NestedRelativeLayoutParent.RecyclerFlingCallback {

	private final String logTag = "Fragment_MainTemplate";
	private SmartTabLayout tabLayout;
	private ViewPager templatePager;
	private RelativeLayout titleLayout;
	private ViewGroup errorContainer = null;
	LoadingView loadingView = null;

	/**
	 * -1 means no page has been handled yet, so the first idle call for page 0 is not skipped as a
	 * repeat.
	 */
	private int currentIndex = -1;
	Handler mainHandler = new Handler(Looper.getMainLooper());
	private MainPageAdapter pagerAdapter;
	private int currentDot;

	private HttpCallback listRequest;

	/**
	 * Cleared to an empty string, not null, once applied; both are treated as nothing pending.
	 */
	private String pendingTemplateId;
	private LinearLayout indicatorContainer;
	protected String cacheDir = MaterialPaths.cachePath;
	TemplateRvFragment currentPage;
	private NestedRelativeLayoutParent parentLayout;
	private RoundImageView roundImage;
	public static boolean pageShown = false;//当前页是否是显示状态
	/**
	 * Static, so every instance shares it; reset on each onViewCreated just before the request
	 * starts.
	 */
	public static long loadStartTime;
	/**
	 * Read and cleared only by reportShowStats, so the show event is logged once per time it is
	 * set to true.
	 */
	public static boolean statsPending;

	public TemplateFragment() {
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_template, container,
				false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the bus holds no reference after
		// destruction.
		EventBusHelper.unregister(this);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHelper.register(this);
		Logger2.i("210419t-" + logTag + "-onCreate-00-time->"
				+ System.currentTimeMillis());
	}

	@Override
	public void onViewCreated(View view,
							  @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger2.i("210419t-" + logTag + "-onViewCreated-00-time->");
		errorContainer = (ViewGroup) view.findViewById(R.id.error_view);
		loadingView = (LoadingView) view.findViewById(R.id.progressWheel);
		TextView title = view.findViewById(R.id.title);
		ConstraintLayout.LayoutParams titleLp = (ConstraintLayout.LayoutParams) title.getLayoutParams();
		// Pushes the title below the status bar by that bar's height.
		titleLp.topMargin = ScreenUtils.getStatusBarHeight(getContext());
		view.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity may already be gone when the click arrives, so the null check
				// avoids a crash.
				if (getActivity() != null)
					getActivity().finish();
			}
		});
		parentLayout = (NestedRelativeLayoutParent) view.findViewById(R.id.parent_relative);
		parentLayout.setRvFling(this);
		// The collapsible top area is 170dp, converted to pixels for this screen.
		parentLayout.setTopViewHeight(DensityUtils.dipToPx(getContext(), 170.0F));
		// Must run before loadTemplateTypes, because the response path uses tabLayout and
		// templatePager.
		initViews();
		loadStartTime = System.currentTimeMillis();
		loadTemplateTypes();
	}

	private void setupViewPager() {
		Logger2.i("dev01", "Fragment_MainEdit-dealTemplateViewPager-01->");
		// Drops pages from an earlier build before a new adapter is attached.
		templatePager.removeAllViews();
		pagerAdapter = new MainPageAdapter(getContext(), this,
				getChildFragmentManager(),
				templateList);
		// The tab strip is made visible only with two or more categories; with one it keeps the
		// layout's visibility.
		if (templateList != null && templateList.size() > 1) {
			tabLayout.setVisibility(View.VISIBLE);
		}
		templatePager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		// Set before setViewPager, which builds the tabs using this provider.
		tabLayout.setCustomTabView(new TabViewFactory(this));
		tabLayout.setViewPager(templatePager);
		// Jumps to the first page without animation.
		templatePager.setCurrentItem(0, false);
		mainHandler.postDelayed(new RefreshRunnable(this), 300);
		// The pending id is applied only now, once templateList is filled, then reset so a rebuild
		// does not jump again.
		if (pendingTemplateId != null && !TextUtils.isEmpty(pendingTemplateId)) {
			scrollToTemplate(pendingTemplateId);
			pendingTemplateId = "";
		}
	}

	/**
	 * Dispatches on the action type string: "11" opens a web page for testId, "9" scrolls to the
	 * template whose id is testId, and "12" or any other value does nothing.
	 */
	private void handleAction(String actionType, String actionValue,
							  String testId, int version) {
		switch (actionType) {
			case "11": {
				WebViewFragment.newWebInstance(getContext(), testId);
				break;
			}
			case "9": {
				pendingTemplateId = testId;
				if (pendingTemplateId != null && !TextUtils.isEmpty(pendingTemplateId)) {
					scrollToTemplate(pendingTemplateId);
					pendingTemplateId = "";
				}
				break;
			}
			case "12": {
				break;
			}
			default:
				break;
		}
	}

	private void removeErrorView() {
		// indexOfChild returns -1 when the view is not attached, so removal happens only if it is
		// present.
		if (errorView != null && errorContainer.indexOfChild(errorView) != -1) {
			errorContainer.removeView(errorView);
		}
	}

	Runnable retryAction;

	/**
	 * The error view is inflated once and reused; nothing is created while no activity is
	 * attached.
	 */
	private void createErrorView() {
		if (errorView == null && getActivity() != null) {
			errorView = View.inflate(getActivity(),
					R.layout.layout_default_page_state_error_server, null);
			errorView.setVisibility(View.VISIBLE);
			errorView.findViewById(R.id.tv_retry_action)
					.setOnClickListener(new ActionClickListener(this));
		}
	}

	void showErrorView(final Runnable retryAction) {
		// 如果errorview已经在errorContainer中，不需要执行该代码；
		createErrorView();
		// Added only once, filling the width at 350dp high on a white background.
		if (errorView != null && errorContainer.indexOfChild(errorView) == -1) {
			errorContainer.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, Tools.dp2px(getContext(), 350.0F));
			errorView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		}
		// Replaced on every call, even when the view was already showing.
		this.retryAction = retryAction;
	}

	public void onHidden() {
	}

	private void initViews() {
		tabLayout = (SmartTabLayout) getView().findViewById(R.id.tabLayout);
		templatePager = (ViewPager) getView().findViewById(R.id.viewPager);
		templatePager.setPageMargin(0);
		templatePager
				.setPageMarginDrawable(new ColorDrawable(getResources()
						.getColor(android.R.color.holo_green_dark)));
		// Keeps three pages on each side alive, which also bounds which pages the view-tag
		// searches can find.
		templatePager.setOffscreenPageLimit(3);
		templatePager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	private ArrayList<TemplateResInfo> templateList = new ArrayList<TemplateResInfo>();

	private ArrayList<String> tabTitles = new ArrayList<String>();

	private View errorView;

	Handler responseHandler = new Handler(new AbandonHandlerCallback(this));

	HttpCallback dataRequest = new VipInfoCallback(this);

	/**
	 * A parse failure or empty result keeps the previous templateList, so an earlier load still
	 * shows the pager. For example, with four categories loaded and a bad response, tabTitles is
	 * rebuilt from those four and setupViewPager runs again. The error view appears only when the
	 * list is still empty, and the loading indicator is hidden on every path.
	 */
	void handleTypeResponse(String response) {
		Logger2.i("dev01", "Fragment_MainEdit-dealTemplateTypeData-response->" + response);
		try {
			List<TemplateResInfo> templateResInfos = JsonUtil.parseList(response,
					TemplateResInfo.class);

			// Replaces the list only when the response held at least one entry.
			if (templateResInfos != null && templateResInfos.size() > 0) {
				templateList.clear();
				templateList.addAll(templateResInfos);
			}
			tabTitles.clear();
			for (int idx = 0; idx < templateList.size(); idx++) {
				tabTitles.add(templateList.get(idx).title);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (templateList.size() > 0) {
			setupViewPager();
		} else {
			showErrorView(new UpdateRunnable(this));
		}
		loadingView.stop();
		loadingView.setVisibility(View.GONE);
		Logger2.i("dev01", "Fragment_MainEdit-dealTemplateTypeData-99->");
	}

	public FlingContract.FlingListener getScrollHost() {
		return parentLayout;
	}

	@Override
	public void flingRecyclerView(int velocityX, int velocityY) {

		// Prefers the page cached by onScrollIdle and falls back to a search when none is cached
		// yet.
		TemplateRvFragment fragment = currentPage != null ? currentPage
				: getCurrentPage();
		Logger2.v("dev01", "Fragment_MainTemplatetemplate-rvFling velocityX:" + velocityX + ",velocityY:" + velocityY);
		if (fragment != null) fragment.fling(velocityX, velocityY);
	}

	/**
	 * Runs only for a new, in-range pager position. For example, if currentIndex is 2 and the
	 * pager rests on 2, it returns at once; if it rests on 3 and a child tagged with index 3
	 * exists, currentIndex becomes 3, that page loads once and the category click is reported. If
	 * no matching page is found, currentIndex is left as it was, so a later idle call tries again.
	 */
	public void onScrollIdle() {
		Logger2.i("dev01", "Fragment_MainEdit-dealScrollIdle-01-curIndex->" + currentIndex);
		final int cur = templatePager.getCurrentItem();
		if (cur < templateList.size() && cur >= 0) {

		} else {
			return;
		}
		int scrollIndex = cur;
		if (currentIndex == cur) {
			return;
		}
		final int focusIndex = scrollIndex;

		// find current fragment

		TemplateRvFragment currentFragment = null;
		boolean found = false;
		int len = templatePager.getChildCount();
		// Each page's root view carries its TemplateRvFragment as its tag; only pages currently
		// attached as pager children can match.
		for (int idx = 0; idx < len; idx++) {
			View currentView = templatePager.getChildAt(idx);
			Object tag = currentView.getTag();
			if (tag instanceof TemplateRvFragment) {
				currentFragment = (TemplateRvFragment) tag;
				if (currentFragment.getIndex() == focusIndex) {
					found = true;
					break;
				}
			}
		}
		if (found && currentFragment != null) {
			currentIndex = cur;
			currentPage = currentFragment;
			currentFragment.loadOnce();
			Logger2.i("dev01", "Fragment_MainEdit-dealScrollIdle-99-curIndex->" + currentIndex);
			// Analytics are skipped overseas, and any reporting exception is swallowed so it
			// cannot stop the page switch.
			try {
				if (!MediaApplication.isOverSea()) {
					HashMap<String, String> reportParams = new HashMap<>();
					reportParams.put("name", templateList.get(focusIndex).title + "");
					AnalyticsHelper.reportEventWithParams(getContext(), "qhme_creation_category_click", reportParams);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * The same search as in onScrollIdle, without updating any state; returns null when the
	 * selected page has no attached view yet.
	 */
	private TemplateRvFragment getCurrentPage() {
		int selectedIdx = templatePager.getCurrentItem();
		TemplateRvFragment fragment = null;
		int len = templatePager.getChildCount();
		for (int idx = 0; idx < len; idx++) {
			View currentView = templatePager.getChildAt(idx);
			Object tag = currentView.getTag();
			if (tag instanceof TemplateRvFragment) {
				fragment = (TemplateRvFragment) tag;
				if (fragment.getIndex() == selectedIdx) {
					return fragment;
				}
			}
		}
		return null;
	}

	private HttpCallback loadRequest;

	public void loadTemplateTypes() {
		// The previous callback is cancelled before a new one is issued, so an older request is
		// not left active.
		if (loadRequest != null) {
			loadRequest.cancel();
		}
		removeErrorView();
		loadingView.start();
		loadingView.setVisibility(View.VISIBLE);
		loadRequest = new TemplateTypeCallback(this);
		ApiRequest.getTemplateType(loadRequest);
	}

	/**
	 * Records that the page is shown and, if a report is pending, logs the milliseconds elapsed
	 * since IdeaParentFragment.createTime.
	 */
	public void reportShowStats() {
		pageShown = true;
		if (statsPending) {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("seg_times", String.valueOf(System.currentTimeMillis() - IdeaParentFragment.createTime));
			EventLogger.logEvent(getActivity(), "ve_template_all_show", paramsMap);
			statsPending = false;
		}
	}

	/**
	 * Takes the first entry whose id equals the trimmed input; for example, " 42 " matches id
	 * "42". With no match nothing happens; otherwise the pager jumps there without animation and
	 * an InitRunnable follows after 100 ms.
	 */
	public void scrollToTemplate(String templateId) {
		int scrollIndex = -1;
		String tid = templateId.trim();
		int len = templateList.size();
		for (int index = 0; index < len; index++) {
			TemplateResInfo info = templateList.get(index);
			if (info.id.equals(tid)) {
				scrollIndex = index;
				break;
			}
		}
		if (scrollIndex >= 0 && scrollIndex < templateList.size()) {
			final int focus = scrollIndex;
			templatePager.setCurrentItem(focus, false);
			mainHandler.postDelayed(new InitRunnable(this), 100);
		}
	}

	/**
	 * Clamps index to 0..childCount-1. For example, index 7 with 5 dots becomes 4. With no dots,
	 * index ends at -1 and none is highlighted. The selected dot is 12dp wide and opaque, the
	 * others 4dp at half alpha. The panel's layout has no dot row, so while indicatorContainer is
	 * unset nothing changes.
	 */
	public void updateIndicator(int index) {
		if (indicatorContainer == null) return;
		if (index < 0) index = 0;
		if (index >= indicatorContainer.getChildCount()) {
			index = indicatorContainer.getChildCount() - 1;
		}
		currentDot = index;
		for (int idx = 0; idx < indicatorContainer.getChildCount(); idx++) {
			View indicator = indicatorContainer.getChildAt(idx);
			if (index == idx) {
				indicator.getLayoutParams().width = Tools.dp2px(getContext(), 12.0F);
				indicator.setAlpha(1f);
			} else {
				indicator.getLayoutParams().width = Tools.dp2px(getContext(), 4.0F);
				indicator.setAlpha(0.5f);
			}
		}
		// Widths were changed directly on existing LayoutParams, so a new layout pass is needed
		// for them to show.
		indicatorContainer.requestLayout();
	}

	/**
	 * Only stores the id; it is applied at the next setupViewPager, not immediately.
	 */
	public void setPendingTemplateId(String id){
		pendingTemplateId = id;
	}
}
