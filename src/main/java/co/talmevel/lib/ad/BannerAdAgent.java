/*
 * Loads, shows and tears down banner ads for named scenes through one process-wide agent.
 * requestAds stores the activity and its application context. loadScene then takes the scene's
 * AdGroup from AdRegistry.groupMap, or builds it from JSON config when that map is empty, and
 * wraps each accepted AdSetting in a BannerAdWrapper kept in the shared wrappers list. Ready ads
 * are posted to the main handler after their delay; the others are swapped for a fresh Admob or
 * Pangle banner and loaded. showAdsForScene and destroyAdsForScene act on one scene's wrappers,
 * and bindLifecycle ties the wrappers to the activity's events.
 */
package co.talmevel.lib.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.settings.AdsConfig;
import co.talmevel.lib.ad.admob.AdmobBannerAd;
import co.talmevel.lib.ad.base.AdGroup;
import co.talmevel.lib.ad.base.AdListener;
import co.talmevel.lib.ad.base.AdListenerAdapter;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.config.AdSetting;
import co.talmevel.lib.ad.pangle.PangleBannerAd;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdConfigStore;
import co.talmevel.lib.ad.util.AdLogger;
import com.media.editor.util.ScreenUtils;

public class BannerAdAgent implements LifecycleObserver
{
	/**
	 * Bound to the main looper, so every delayed task posted here runs on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Lazily created by getInstance and never reset, so wrappers and context outlive any single
	 * activity.
	 */
	@SuppressLint("StaticFieldLeak")
	private static BannerAdAgent instance;
	/**
	 * Set by requestAds and bindLifecycle and nulled by clearActivity; parseAd returns null while
	 * it is null.
	 */
	private Activity activity;
	/**
	 * The application context, set only when requestAds gets a non-null activity; loadSceneConfig
	 * returns null until then.
	 */
	private Context context;
	/**
	 * Shared by all scenes; addWrapper keeps at most one wrapper per ad id.
	 */
	private List<BannerAdWrapper> wrappers = new ArrayList<>();

	private static final String TAG = "ad-admobBanner";

	/**
	 * Pairs one ad with the scene, the callback and the list position it was chosen for, and
	 * forwards lifecycle events to that ad.
	 */
	class BannerAdWrapper implements LifecycleObserver {
		BaseAd ad; //广告sdk
		AdAgentCallback request;
		private String scene; //场景
		/**
		 * Copied from the ad's getDelayMs in loadScene; parsed ads default to -1 when
		 * delay_show_millis is absent.
		 */
		long delayMillis = -1; //加载广告周期
		/**
		 * Position of the ad in the group's list, passed to the callback's canShowAd check in
		 * show.
		 */
		private int index = 0; //当前显示的广告顺序

		/**
		 * Kept as fields so onDestroy can remove these exact instances from the handler.
		 */
		Runnable loadRunnable = new WrapperUpdateTask(this);
		private Runnable showRunnable = new WrapperResetTask(this);
		// Owning agent, read by the load listener.
		final BannerAdAgent agent = BannerAdAgent.this;

		/**
		 * Attached while the ad is still loading; show switches the ad to showListener.
		 */
		private AdListenerAdapter loadListener = new BannerLoadListener(this);
		private AdListenerAdapter showListener = new BannerClickListener(this);

		private BannerAdWrapper() {
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
		public void onDestroy()
		{
			// Drops any pending posts so no task touches the ad after it is destroyed.
			handler.removeCallbacks(loadRunnable);
			handler.removeCallbacks(showRunnable);
			if (ad instanceof AdmobBannerAd)
			{
				ad.setListener((AdListener) null);
				((AdmobBannerAd) ad).destroyAd();
			}
			else if (ad instanceof PangleBannerAd)
			{
				ad.setListener((AdListener) null);
				((PangleBannerAd) ad).destroyAd();
			}
			// Empties the agent's whole list, not just this wrapper, so hasAds turns false and a
			// later show finds nothing.
			wrappers.clear();
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
		public void onPause()
		{
			// Only Admob banners get pause and resume; Pangle banners ignore these events.
			if (ad instanceof AdmobBannerAd)
			{
				((AdmobBannerAd) ad).pauseView();
			}
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
		public void onResume()
		{
			if (ad instanceof AdmobBannerAd)
			{
				((AdmobBannerAd) ad).resumeView();
			}
		}

		// wrapper展示时的处理
		final void show()
		{
			// With no callback there is nothing to gate the show on, so the listener is not
			// switched either.
			if (request == null)
			{
				return;
			}
			// The callback decides by ad and list index; the show listener is attached whether or
			// not the ad was shown.
			if (request.canShowAd(ad, index))
			{
				ad.show();
			}
			ad.setListener(showListener);
		}

		public void setRequest(AdAgentCallback request) {
			this.request = request;
		}

		public void setScene(String scene) {
			this.scene = scene;
		}

		/**
		 * A positive timeout schedules a retry task after that many milliseconds; zero or less
		 * calls ensureMainHandler at once. showAdsForScene passes 0, and a parsed ad without
		 * delay_load_millis gives -1, so both take the immediate path.
		 */
		void showWithDelay(int timoutMs)
		{
			try {
				if (ad.isReady()) {
					// 已经加载过，则直接展示
					show();
				} else {
					ad.setListener(loadListener);
					if (timoutMs > 0) {
						handler.postDelayed(new WrapperRetryTask(this), timoutMs);
					} else {
						ad.ensureMainHandler();
					}
				}
			} catch (Exception e) {
				// Failures, such as a null ad, are printed and swallowed so one wrapper cannot
				// break the scene loop.
				e.printStackTrace();
			}
		}

		/**
		 * 销毁广告
		 */
        private void destroyAd()
        {
            // The listener is cleared first so callbacks from the released ad no longer reach this
            // wrapper; the wrapper stays in the list.
            if (ad instanceof AdmobBannerAd)
            {
            	//断开和wrapper联系
				ad.setListener((AdListener) null);
				((AdmobBannerAd) ad).onResumeReturn();
			} else if (ad instanceof PangleBannerAd)
			{
				ad.setListener((AdListener) null);
				((PangleBannerAd) ad).onResumeReturn();
			}
        }
	}

	/**
	 * 清理页面上下文
	 */
	public void clearActivity() {
		this.activity = null;
	}

	private AdGroup loadSceneConfig(String scene)
	{
		// A null result makes loadScene stop without ads.
		if (context == null)
		{
			return null;
		}
		boolean isNewUser = AdConfigManager.isNewUser(context);
		if (isNewUser)
		{
			return null;
		}
		AdGroup adGroup = new AdGroup();
		// Sources are tried in order: live AdsConfig, then the stored copy, then the bundled asset
		// file.
		JSONObject adConfigJson = AdsConfig.getInstance().getLoadShowConfig(false);
		if(adConfigJson == null) {
			adConfigJson = AdConfigStore.getLoadShowConfig(context);
			if (adConfigJson == null) {
				adConfigJson = AdRegistry.loadJsonAsset(context, "ads_load_show_config.json");
			}
		}

		JSONObject idConfig = AdsConfig.getInstance().getAdsIdConfig(false);
        if(idConfig == null) {
			idConfig = AdConfigStore.getIdConfig(context);
			if (idConfig == null) {
				idConfig = AdRegistry.loadJsonAsset(context, "ads_id_config.json");
			}
		}
		AdLogger.debug(TAG, "loadAdJson adConfigJson :" + adConfigJson, new Object[0]);
		// When the scene is missing from the config, an AdGroup named by nothing and holding no
		// ads is still returned.
		if (adConfigJson != null && idConfig != null) {
			JSONObject scenesJson = adConfigJson.optJSONObject("scenes");
			if (scenesJson != null) {
				JSONObject sceneJson = scenesJson.optJSONObject(scene);
				if (sceneJson != null) {
					//广告大分类
					adGroup.setName(scene);
					//达到此数量后才能开启
					int enableAfterShowTimes = sceneJson.optInt("enable_after_show_times", 0);
					//广告配置id列表
					List<AdSetting> ads = parseAdList(sceneJson, idConfig.optJSONObject("config"));
					//广告实例列表
					if (!ads.isEmpty()) {
						// An empty list is not set, so loadScene sees no ads and returns.
						adGroup.setAds(ads);
					}
					adGroup.setMinLevel(enableAfterShowTimes);
				}
			}
		}
		return adGroup;
	}

	/**
	 * 显示Banner
	 */
	public void showAdsForScene(String key)
	{
		// Only wrappers whose scene equals key are shown; null or empty scenes never match.
		if (wrappers == null || wrappers.size() <= 0)
		{
			return;
		}
		for (BannerAdWrapper wrapper : wrappers)
		{
			if (wrapper.scene == null || wrapper.scene.isEmpty() || !wrapper.scene.equals(key))
			{
				continue;
			}
			wrapper.showWithDelay(0);
		}
	}

	public static BannerAdAgent getInstance() {
		if (instance == null) {
			synchronized (BannerAdAgent.class) {
				if (instance == null) {
					instance = new BannerAdAgent();
				}
			}
		}
		return instance;
	}

	/**
	 * 判断广告是否为空
	 */
	public boolean hasAds()
	{
		// True once loadScene has added a wrapper, until a wrapper's onDestroy clears the list.
		return !wrappers.isEmpty();
	}

	/**
	 * 异步申请广告列表
	 */
	public void requestAds(Activity activity, AdAgentCallback requestBuilder)
	{
		// Stored before the null check, so a null activity also clears the saved one.
		this.activity = activity;
		if (activity == null)
		{
			return;
		}
		this.context = activity.getApplicationContext();
		loadScene(requestBuilder);
	}

	/**
	 * 开始加载场景广告
	 */

	private void loadScene(AdAgentCallback adBuilder) {
		if (adBuilder == null)
		{
			return;
		}
		AdGroup adGroup;
		//场景
		String scene = adBuilder.getPlacementName();
		// With an empty registry, only this scene is parsed, and the result is not stored in
		// groupMap.
		if (AdRegistry.groupMap.size() == 0)
		{
			adGroup = loadSceneConfig(scene);
		}
		else
		{
			adGroup = AdRegistry.groupMap.get(scene);
		}

		if (adGroup == null || adGroup.getAds() == null)
		{
			// 无广告
			return;
		}
		//展示次数
		int showTimes = AdConfigStore.getShowTimes(context);
		//广告集合
		List<AdSetting> adSettings = adGroup.getAds();
		//广告序列
		for (int index = 0; index < adSettings.size(); index++)
		{
			AdSetting ad = adSettings.get(index);
			AdLogger.debug(TAG, "ad.ad:" + ad.ad.toString(), new Object[0]);
			AdLogger.debug(TAG, "ad.ad.isLoaded():" + ad.ad.isReady(), new Object[0]);
			if (ad.ad != null && showTimes >= ad.ad.getReloadSeconds())
			{
				//广告类型
				String adType = ad.ad.getExtraInfo();
				if (!canShowAd(adType, adBuilder))
				{
					continue;
				}
				// The wrapper is created and listed before the ad is possibly replaced below; the
				// replacement keeps the same ad id, so the duplicate check still holds.
				ad.ad.setPendingTiming(scene);
				BannerAdWrapper wrapper = new BannerAdWrapper();
				wrapper.ad = ad.ad;
				wrapper.index = index;
				wrapper.delayMillis = ad.ad.getDelayMs();
				wrapper.setRequest(adBuilder);
				wrapper.setScene(scene);
				addWrapper(wrapper);
				// 如果已经加载过，直接接着用
				if (ad.ad.isReady())
				{
					// A ready ad is reused and handed to the load task after its show delay
					// instead of being loaded again.
					handler.postDelayed(new BannerLoadTask(this, adBuilder, ad, index, scene),
							ad.ad.getDelayMs());
				}
				else
				{
					// 替换成banner
					if (adType.equals("admob_banner"))
					{
						// Fresh banners take the id, scene and description of the configured ad;
						// other types keep the configured instance.
						wrapper.ad = createAdmobBanner(ad.ad.getAdId(), scene,
								ad.ad.getAdIdDescription(), adBuilder);
					}
					else if (adType.equals("pangle_banner"))
					{
						wrapper.ad = createPangleBanner(ad.ad.getAdId(), scene,
								ad.ad.getAdIdDescription(), ((PangleBannerAd)ad.ad).isHidden());
					}
					// Marks the fresh banner with a display count of 1 before loading starts.
					wrapper.ad.setDisplayCount(1);
					// The timeout is cast to int, and -1 or 0 loads at once through
					// ensureMainHandler.
					wrapper.showWithDelay((int) ad.ad.getTimeoutMs());
				}
			}
		}
	}

	/**
	 * 避免重复添加
	 */
	private void addWrapper(BannerAdWrapper wrapper)
	{
		// If comparing ids throws, the flag stays false and the wrapper is still added.
		boolean isExsit = false;
		try
		{
			for (BannerAdWrapper wrapper1 : wrappers)
			{
				if (wrapper1.ad.getAdId().equals(wrapper.ad.getAdId()))
				{
					isExsit = true;
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// A duplicate is not listed, but loadScene still goes on to load or post its ad.
		if(!isExsit)
			wrappers.add(wrapper);
	}

	/**
	 * 替换广告
	 *
	 * @param adSetting 广告配置
	 * @param index     广告序列
	 * @param key       场景
	 */
	void replaceAd(AdSetting adSetting, int index, String key, AdAgentCallback adBuilder)
	{
		// Builds a new banner with the old id and placement and puts it back in the registry group
		// at the same index.
		if (adBuilder == null || adSetting == null || adSetting.ad == null)
		{
			return;
		}
		// 替换成banner
		if (adSetting.ad instanceof AdmobBannerAd)
		{
			AdmobBannerAd admobBannerAd = createAdmobBanner(adSetting.ad.getAdId(),
					adSetting.ad.getPlacement(), adSetting.ad.getAdIdDescription(), adBuilder);
			admobBannerAd.ensureMainHandler();
			adSetting.ad = admobBannerAd;
		}
		else if (adSetting.ad instanceof PangleBannerAd)
		{
			PangleBannerAd pangleBannerAd = createPangleBanner(adSetting.ad.getAdId(),
					adSetting.ad.getPlacement(), adSetting.ad.getAdIdDescription(),
					((PangleBannerAd)adSetting.ad).isHidden());
			pangleBannerAd.ensureMainHandler();
			// Stored under the original id; adSetting then takes the new ad instance.
			AdRegistry.adMap.put(adSetting.ad.getAdId(), pangleBannerAd);
			adSetting.ad = pangleBannerAd;
		}
		try
		{
			// A missing group or an out-of-range index is printed and ignored, leaving the group
			// unchanged.
			AdRegistry.groupMap.get(key).getAds().set(index, adSetting);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否可以显示当前广告
	 *
	 * @param adType  广告类型
	 * @param builder 请求信息
	 * @return true 可展示、false 不可展示
	 */
	private boolean canShowAd(String adType, AdAgentCallback builder)
	{
		if (builder != null)
		{
			// Without a callback no ad type is allowed.
			return builder.hasPlacement(adType);
		}
		return false;
	}

	private AdmobBannerAd createAdmobBanner(String adId, String placement,
											String adIdDescription, AdAgentCallback adBuilder)
	{
		AdView adView = new AdView(context);
		// The callback's getMaxSlots value is used as the width in dp and getRetryDelay(width) as
		// the height.
		adView.setId(R.id.admobBannerRootView);
		//设置自定义宽度
		int width = adBuilder.getMaxSlots();
		//设置自定义高度
		int height = adBuilder.getRetryDelay(width);
		// Width 0 falls back to the screen width in dp, e.g. 1080 pixels at density 2.75 gives
		// 392.
		if (width == 0)
		{
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			width = (int) (metrics.widthPixels / metrics.density);
		}
		// Height 0 leaves the size to the adaptive AdSize of the width alone.
		if(height != 0)
			adView.setAdSize(new AdSize(width, height));
		else {
			adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width));
		}
		AdmobBannerAd bannerAd = new AdmobBannerAd(context, adView, adId);
		bannerAd.setPlacement(placement);
		bannerAd.setPendingTiming(placement);
		bannerAd.setAdIdDescription(adIdDescription);
		return bannerAd;
	}
	private PangleBannerAd createPangleBanner(String adId,
											 String placement,
											 String adIdDescription, boolean isHidden) {
		// Pangle banners span the screen width in dp; hidden ones are 250 tall instead of 50.
		float width = ScreenUtils.getScreenWidthDp(context);
		float height = 50;
		if(isHidden) {
			height = 250;
		}
		PangleBannerAd bannerAd = new PangleBannerAd(context, adId, width, height);
		bannerAd.setHidden(isHidden);
		bannerAd.setPlacement(placement);
		bannerAd.setPendingTiming(placement);
		bannerAd.setAdIdDescription(adIdDescription);
		return bannerAd;
	}
	/**
	 * 销毁Banner
	 */
	public void destroyAdsForScene(String key)
	{
		if (wrappers == null || wrappers.size() <= 0)
		{
			return;
		}
		for (BannerAdWrapper wrapper : wrappers)
		{
			if (wrapper.scene == null || wrapper.scene.isEmpty() || !wrapper.scene.equals(key))
			{
				continue;
			}
			// Released ads stay in their wrappers, and the wrappers stay in the list.
			wrapper.destroyAd();
		}
	}

	public void bindLifecycle(AppCompatActivity activity)
	{
		this.activity = activity;
		for (BannerAdWrapper wrapper : wrappers)
		{
			// Only wrappers present now are registered; wrappers added later need another call.
			activity.getLifecycle().addObserver(wrapper);
		}
	}

	/**
	 * 解析广告列表
	 *
	 * @param sceneJson    JSONObject
	 * @param adConfigJson JSONObject
	 * @return List<AdSetting>
	 */
	private List<AdSetting> parseAdList(JSONObject sceneJson, JSONObject adConfigJson) {
		List<AdSetting> adSettings = new ArrayList<>();
		//解析广告配置
		JSONArray jsonArray = sceneJson.optJSONArray("ads");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray adJson = jsonArray.optJSONArray(i);
				if (adJson == null) {
					continue;
				}
				//广告类型
				int adType = 0;
				if(adJson.length() > 1) {
					adType = adJson.optInt(1, 0);
				}
				String key = adJson.length() > 0 ? adJson.optString(0) : null;
				// Entries with no key, or with no config object, are skipped rather than failing
				// the list.
				if (TextUtils.isEmpty(key) || adConfigJson == null) {
					continue;
				}

				JSONObject adJson2 = adConfigJson.optJSONObject(key);
				BaseAd baseAd = parseAd(adJson2);
				if (baseAd == null) {
					continue;
				}
				// Order follows the JSON array, so a wrapper's index reflects the order of the
				// entries that were kept.
				AdSetting adSetting = new AdSetting(baseAd, adType);
				adSettings.add(adSetting);
			}
		}
		return adSettings;
	}

	private BaseAd parseAd(JSONObject adJson) {
		if (adJson == null
				|| this.activity == null) {
			return null;
		}
		String type = adJson.optString("format");
		String adId = adJson.optString("ad_id");
		//Pangle 高度
		String size = adJson.optString("size");
		// The format match ignores case; any other format yields null and the entry is dropped.
		if ("admob_banner".equalsIgnoreCase(type)) {
			AdView adView = new AdView(this.activity);
			adView.setId(R.id.admobBannerRootView);
			DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
			int failedWidthPadding = adJson.optInt("width_padding", 0);
			// The banner width in dp minus width_padding, e.g. a 392 dp screen with padding 16
			// gives 376.
			int adWidth = (int) (metrics.widthPixels / metrics.density) - failedWidthPadding;
			adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.activity, adWidth));
			BaseAd ad = new AdmobBannerAd(this.activity, adView, adId);
			// Missing delay_load_millis and delay_show_millis give -1, and a missing
			// enable_after_show_times gives 0.
			ad.setTimeoutMs(adJson.optLong("delay_load_millis", -1));
			ad.setDelayMs(adJson.optLong("delay_show_millis", -1));
			ad.setReloadSeconds(adJson.optInt("enable_after_show_times", 0));
			return ad;
		} else if ("pangle_banner".equalsIgnoreCase(type)) {
			float width = ScreenUtils.getScreenWidthDp(this.activity);
			float height = 50;
			// Only the exact string "250" selects the tall size; any other size gives height 50.
			if(TextUtils.equals(size, "250")) {
				height = 250;
			}
			BaseAd ad = new PangleBannerAd(this.activity, adId, width, height);
			ad.setTimeoutMs(adJson.optLong("delay_load_millis", -1));
			ad.setDelayMs(adJson.optLong("delay_show_millis", -1));
			ad.setReloadSeconds(adJson.optInt("enable_after_show_times", 0));
			return ad;
		}
		return null;
	}
}
