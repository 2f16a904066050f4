/*
 * Full-screen fragment hosting an XWebView for in-app pages. Static factories store the url and
 * title as arguments, some after appending an m2 query parameter. onViewCreated configures the
 * WebView, loads the url, and attaches the clients, a nativeApi bridge and a download listener.
 * Back presses ask the page's should_go_back() script, and the answer reaches handleJsMessage
 * through JsValueCallback, which shows a toast or steps back through history, falling back to
 * addFragment(this). showCustomView and exitFullScreen overlay a custom view in a black container
 * on the root view and toggle the window's fullscreen flag.
 */
package com.media.editor.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.PublishPlatformLog;
import com.media.editor.homepage.BackPressHandler;
import com.media.editor.homepage.credit.CreditSession;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.DeviceInfoUtil;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.WebViewUtils;
import com.media.editor.view.XWebView;
import com.solradex.framework.util.tools.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends BaseContextFragment implements BackPressHandler {
    /**
     * Request code that onActivityResult matches to route file-chooser results to
     * filePathCallback.
     */
    static final int FILE_CHOOSER_REQUEST_CODE = 16;
    /**
     * Shared match-parent params used both for the full-screen container and for the custom view
     * inside it.
     */
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private static final int LIMIT = 100;
    private static final String TAG = "WebViewFragment";
    private static final String URL_ARG = "url";
    private static final String TITLE_ARG = "KEY_TITLE";
    private static final String BGCOLOR_ARG = "KEY_BGCOLOR";

    private String currentUrl;
    /**
     * Root background colour; -1 as an ARGB int is 0xFFFFFFFF, opaque white.
     */
    private int bgColor = -1;
    /**
     * Bound to the main looper, so tasks posted from other threads, such as ReceiveValueTask, run
     * on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup rootView;
    /**
     * Package-visible so helper tasks can reach it; null before onViewCreated and after onDestroy
     * or recycle.
     */
    XWebView webView;
    /**
     * Non-null exactly while a custom view is shown; showCustomView and exitFullScreen both test
     * it first.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Pending file-chooser callback; onActivityResult answers it once and then clears it.
     */
    ValueCallback<Uri[]> filePathCallback;


    /**
     * Black frame whose onTouchEvent returns true, so touches its child leaves unhandled stop here
     * instead of reaching views beneath.
     */
    static class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override // android.view.View
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * Allows one custom view at a time: a second request is refused by telling its own callback
     * the view is hidden. Otherwise the view fills a new container added over the root layout, the
     * window goes fullscreen, and the callback is kept for exitFullScreen.
     */
    void showCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        if (this.customView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        this.fullscreenContainer = new FullscreenContainer(getContext());
        this.fullscreenContainer.addView(view, FULL_SCREEN_PARAMS);
        if (this.rootView.indexOfChild(this.fullscreenContainer) == -1) {
            this.rootView.addView(this.fullscreenContainer, FULL_SCREEN_PARAMS);
        }
        this.customView = view;
        // The argument is inverted in setFullScreenFlag: false sets FLAG_FULLSCREEN.
        setFullScreenFlag(false);
        this.customViewCallback = customViewCallback;
    }

    /**
     * Hands every download to the system as an ACTION_VIEW intent for the url; nothing happens
     * once the fragment has no activity.
     */
    private class ExternalDownloadListener implements DownloadListener {
        @Override // android.webkit.DownloadListener
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Activity activity = WebViewFragment.this.getActivity();
            if (activity != null) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }


    /**
     * Undoes showCustomView in reverse order: it clears the fullscreen flag, removes the
     * container, clears the fields and then notifies the saved callback. It does nothing when no
     * custom view is shown.
     */
    final void exitFullScreen() {
        if (this.customView == null) {
            return;
        }
        setFullScreenFlag(true);
        if (this.rootView.indexOfChild(this.fullscreenContainer) != -1) {
            this.rootView.removeView(this.fullscreenContainer);
        }
        this.fullscreenContainer = null;
        this.customView = null;
        // showCustomView stores the callback whenever it sets customView, so the callback is
        // non-null here.
        this.customViewCallback.onCustomViewHidden();
        XWebView webView = this.webView;
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Stores the url, an empty title and colour i as arguments; unlike newWebInstance(Context,
     * ...), it appends no m2 parameter and does not call initFragment.
     */
    public static WebViewFragment newInstance(String host, int i) {
        Bundle bundle = new Bundle();
        bundle.putString(URL_ARG, host);
        bundle.putString(TITLE_ARG, "");
        bundle.putInt(BGCOLOR_ARG, i);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * Passes this fragment to the base class's addFragment; handleJsMessage also uses this when it
     * cannot step back.
     */
    public void closeFragment() {
        addFragment(this);
    }

    /**
     * Steps back to the nearest earlier history entry whose url differs from the current one and
     * is not about:blank. It returns false and leaves navigation unchanged in four cases: there is
     * no WebView, there is nothing to go back to, the current page is blank, or no such entry
     * exists.
     */
    public boolean goBackInHistory() {
        Logger2.i("dbg02", "WebViewFragment--onBackPressed--01->");
        XWebView webView = this.webView;
        if (webView == null || !webView.canGoBack()) {
            return false;
        }
        WebBackForwardList copyBackForwardList = this.webView.copyBackForwardList();
        int currentIndex = copyBackForwardList.getCurrentIndex();
        String url = copyBackForwardList.getCurrentItem().getUrl();
        // A blank current page counts as nothing to go back from, so callers fall back to
        // addFragment.
        if ("about:blank".equalsIgnoreCase(url)) {
            return false;
        }
        // Scans backwards, skipping null urls, repeats of the current url and blank pages.
        // Example: history [A, B, B] at index 2 skips B at 1 and stops at A at 0.
        int i = currentIndex - 1;
        while (true) {
            if (i < 0) {
                i = -1;
                break;
            }
            String url2 = copyBackForwardList.getItemAtIndex(i).getUrl();
            if (url2 != null && !url2.equalsIgnoreCase(url) && !url2.equalsIgnoreCase("about:blank")) {
                break;
            }
            i--;
        }
        if (i == -1) {
            return false;
        }
        // offset is negative; in the example 0 - 2 = -2, so goBackOrForward(-2) jumps two entries
        // at once, while -1 uses plain goBack.
        int offset = i - currentIndex;
        if (offset == -1) {
            this.webView.goBack();
            refreshBackState();
        } else {
            this.webView.goBackOrForward(offset);
            refreshBackState();
        }
        return true;
    }


    /**
     * Posts CloseWebRunnable to the WebView's queue, so it runs on a later pass of the UI loop;
     * does nothing without a WebView.
     */
    public void refreshBackState() {
        XWebView webView = this.webView;
        if (webView != null) {
            webView.post(new CloseWebRunnable(this));
        }
    }

    /**
     * Loads the argument url again; ignored when empty. Requires webView to be non-null.
     */
    public void reloadUrl() {
        if (!TextUtils.isEmpty(this.currentUrl)) {
            this.webView.loadUrl(this.currentUrl);
        }
    }

    /**
     * Example: script f() becomes javascript:try{f()}catch(e){console.warn(e)}, so a page error
     * goes to the console instead of stopping the script.
     */
    public String wrapJavascript(String script) {
        return "javascript:try{" + script + "}catch(e){console.warn(e)}";
    }

    /**
     * Queues the call through LoadUrlTask on the WebView's thread, so callers need not be on the
     * UI thread; ignored without a WebView.
     */
    public void evaluateJs(String script) {
        XWebView webView = this.webView;
        if (webView != null) {
            webView.post(new LoadUrlTask(this, script));
        }
    }

    /**
     * Null or empty text is ignored; otherwise the text is copied with an empty clip label and a
     * confirmation toast is shown.
     */
    public void copyToClipboard(String text) {
        if (!TextUtils.isEmpty(text)) {
            ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
            ToastUtils.showToast(AssetUtils.getString(R.string.WebViewFragment7));
        }
    }


    /**
     * Interprets the page's answer to should_go_back(). The raw value is JSON-encoded, so
     * backslashes and the outer quotes are stripped before parsing. Null, empty, "null",
     * unparseable JSON, or a missing or empty msg field each mean go back in history, or call
     * addFragment(this) when that fails. A non-empty msg is shown as a toast and navigation stays
     * put.
     */
    public void handleJsMessage(String rawMessage) {
        String message;
        try {
            // Example: the value "{\"msg\":\"hi\"}" becomes "{"msg":"hi"}", and after quote
            // trimming {"msg":"hi"}. A null raw value throws here and is treated as null.
            message = rawMessage.replace("\\", "");
        } catch (Exception e) {
            e.printStackTrace();
            message = null;
        }
        if (message == null || message.equals("") || message.equals("null")) {
            if (!goBackInHistory()) {
                addFragment(this);
            }
        } else if (!message.equals("")) {
            // At most one quote is removed from each end.
            if (message.startsWith("\"")) {
                message = message.substring(1, message.length());
            }
            if (message.endsWith("\"")) {
                message = message.substring(0, message.length() - 1);
            }
            String optString;
            try {
                // optString yields "" when msg is absent, which the empty check below treats like
                // a missing answer.
                optString = new JSONObject(message).optString("msg", "");
            } catch (Exception e) {
                e.printStackTrace();
                if (!goBackInHistory()) {
                    addFragment(this);
                }
                return;
            }
            try {
                if (optString == null || optString.equals("")) {
                    if (!goBackInHistory()) {
                        addFragment(this);
                    }
                } else {
                    ToastUtils.showToast(optString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Completes a file-chooser request. The callback receives null when no intent came back, and
     * the picked uris otherwise. It is then cleared so it is answered only once. Other request
     * codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (this.filePathCallback == null) {
                return;
            }
            if (intent == null) {
                this.filePathCallback.onReceiveValue(null);
                this.filePathCallback = null;
                return;
            }
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            Uri[] uriArr = null;
            // A multiple selection arrives as ClipData items, one uri per item.
            if (clipData != null) {
                int itemCount = clipData.getItemCount();
                uriArr = new Uri[itemCount];
                for (int index = 0; index < itemCount; index++) {
                    uriArr[index] = clipData.getItemAt(index).getUri();
                }
            }
            // A single data uri replaces any ClipData list, so when both are present only it is
            // delivered; when neither is present the callback receives null.
            if (!TextUtils.isEmpty(dataString)) {
                uriArr = new Uri[]{Uri.parse(dataString)};
            }
            ValueCallback<Uri[]> filePathCallback = this.filePathCallback;
            filePathCallback.onReceiveValue(uriArr);
            this.filePathCallback = null;
        }
    }

    /**
     * Always consumes the back press. With a WebView, the page's should_go_back() decides
     * asynchronously through JsValueCallback; a page without that function yields "null", which
     * also goes back. Without a WebView, the empty-message path runs at once.
     */
    @Override // com.media.editor.homepage.BackPressHandler
    public boolean onBackPressed() {
        XWebView webView = this.webView;
        if (webView != null) {
            webView.evaluateJavascript("javascript:should_go_back()", new JsValueCallback(this));
            return true;
        }
        handleJsMessage("");
        return true;
    }


    /**
     * Switches the window to resize mode for the soft keyboard while this fragment exists;
     * onDestroy restores pan mode.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Inflation errors are printed and no view is returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        try {
            return layoutInflater.inflate(R.layout.fragment_web_view, viewGroup, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Restores pan input mode and tears down the WebView: it loads blank data, removes the view
     * from its parent, destroys it and clears the field. It then resets the course flags and the
     * pending url and path in editor_context.
     */
    @Override
    public void onDestroy() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onDestroy();
        XWebView webView = this.webView;
        if (webView != null) {
            // Expects the WebView to still have a parent; after recycle the field is null and this
            // block is skipped.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
        editor_context.getInstance().setUploadCourse(false);
        editor_context.getInstance().setCourseChallenge(false);
        editor_context.getInstance().setPendingUrl("");
        editor_context.getInstance().setPendingPath("");
    }

    @Override
    public void onPause() {
        Logger2.i("dbg02", "WebViewFragment-onPause-01->");
        super.onPause();
    }

    /**
     * Returns focus to the WebView so keyboard input reaches the page again.
     */
    @Override
    public void onResume() {
        Logger2.i("dbg02", "WebViewFragment-onResume-01->");
        super.onResume();
        try {
            if (this.webView != null) {
                this.webView.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues CloseWebRunnable, as navigation does.
     */
    @Override
    public void onStop() {
        super.onStop();
        refreshBackState();
    }

    /**
     * Turns built-in zoom off for urls starting with the CreditSession.cachedText prefix; other
     * urls keep the zoom that onViewCreated enables. Needs currentUrl to be set first.
     */
    private void applyZoomSettings(XWebView webView) {
        if (webView != null) {
            if (TextUtils.isEmpty(this.currentUrl)) {
                return;
            }
            if (this.currentUrl.startsWith(CreditSession.cachedText)) {
                webView.getSettings().setBuiltInZoomControls(false);
            }
        }
    }

    /**
     * Configures the WebView and loads the argument url, then attaches the clients, the nativeApi
     * bridge and the download listener. It then loads the url again through loadUrlWithParams, so
     * the second load replaces the first. Without arguments nothing is loaded and currentUrl stays
     * null.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (view == null) {
            closeFragment();
            return;
        }
        super.onViewCreated(view, bundle);
        this.rootView = (ViewGroup) view;
        this.webView = view.findViewById(R.id.webview);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = this.webView.getSettings();
        this.rootView.setBackgroundColor(this.bgColor);
        // Setting any click listener makes the root clickable, so taps on empty areas are consumed
        // here rather than passing to views beneath.
        this.rootView.setOnClickListener(new NoOpClickListener(this));
        settings.setAppCachePath(getContext().getFilesDir().getAbsolutePath() + "cache/");
        // 20971520 bytes = 20 × 1024 × 1024, a 20 MiB app cache limit.
        settings.setAppCacheMaxSize(20971520L);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setBlockNetworkImage(false);
        // Mixed-content mode exists from API 21; compatibility mode lets an HTTPS page load some
        // HTTP content such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // LOAD_NO_CACHE bypasses the HTTP cache, so every load goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setVerticalScrollBarEnabled(true);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.requestFocus();
        // currentUrl is set only here; reloadUrl and applyZoomSettings read it.
        if (getArguments() != null) {
            this.currentUrl = getArguments().getString(URL_ARG, "");
            this.webView.loadUrl(this.currentUrl);
        }
        this.webView.setWebViewClient(new WebViewFragmentClient(this));
        this.webView.setWebChromeClient(new WebViewChromeClient(this));
        // Exposes a WebViewUtils wrapping a WebViewBridge for this fragment to page script as
        // nativeApi.
        this.webView.addJavascriptInterface(new WebViewUtils(new WebViewBridge(this)), "nativeApi");
        this.webView.setDownloadListener(new ExternalDownloadListener());
        ((RelativeLayout.LayoutParams) view.findViewById(R.id.bar).getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
        if (getArguments() != null) {
            loadUrlWithParams(getArguments().getString(URL_ARG, ""));
        }
        initExtras();
        applyZoomSettings(this.webView);
        ImageView imageView = view.findViewById(R.id.bar_left);
        // Rotates the back arrow for Persian's right-to-left layout.
        if (LanguageUtil.isPersian()) {
            imageView.setRotation(180.0f);
        }
        imageView.setOnClickListener(new FragmentClickListener(this));
    }

    /**
     * Hides and destroys the WebView without removing it from its parent, then nulls the field, so
     * onDestroy later skips its own teardown. Errors are only printed.
     */
    public void recycle() {
        try {
            if (this.webView != null) {
                this.webView.setVisibility(View.GONE);
                this.webView.clearHistory();
                this.webView.destroyDrawingCache();
                this.webView.destroy();
                this.webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feedback page with an empty title.
     */
    public static WebViewFragment newFeedbackInstance(Context context, String uploadId) {
        return newFeedbackInstance(context, "", uploadId);
    }


    /**
     * Runs DelayedHideTask on the UI thread, which calls closeFragment and then opens url in a new
     * fragment. Requires an attached activity.
     */
    public void runOnUiThreadDelayed(String url) {
        getActivity().runOnUiThread(new DelayedHideTask(this, url));
    }

    /**
     * Builds the feedback url with m2, the same value again as mid, the app version, the Android
     * release, the device model, the IP and, when uploadId is non-empty, uploadId. It then creates
     * the fragment and passes it to initFragment. Missing package info only drops the ver
     * parameter, and uploadId must not be null.
     */
    public static WebViewFragment newFeedbackInstance(Context context, String title, String uploadId) {
        String url;
        String pageUrl = "https://www.editorapp.example/h5/feedback.html";
        if (!TextUtils.isEmpty(pageUrl)) {
            pageUrl = pageUrl + "?m2=" + Utils.getM2(MediaApplication.getAppContext());
        }
        String withAppInfo = pageUrl + "&mid=" + Utils.getM2(MediaApplication.getAppContext());
        try {
            withAppInfo = withAppInfo + "&ver=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String withDevice = (withAppInfo + "&systemVer=" + Build.VERSION.RELEASE) + "&deviceType=" + DeviceInfoUtil.getModel();
        String withIp = withDevice + "&IP=" + NetworkUtil.getIpAddress();
        if (!uploadId.isEmpty()) {
            url = withIp + "&uploadId=" + uploadId;
        } else {
            url = withIp;
        }
        WebViewFragment newWebInstance = newWebInstance(url, title);
        initFragment(context, newWebInstance);
        return newWebInstance;
    }

    /**
     * Opens the page at the url over the current screen.
     */
    public static void open(Context context, String url) {
        FragmentRouter.showFragment(newWebInstance(context, url), 0, 0, 0, 0);
    }

    public static WebViewFragment newWebInstance(Context context, String url) {
        return newWebInstance(context, url, "");
    }

    /**
     * Base factory: only stores url and title, appends no m2 and does not call initFragment.
     */
    public static WebViewFragment newWebInstance(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(URL_ARG, url);
        bundle.putString(TITLE_ARG, title);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    public static WebViewFragment newInstance(String url) {
        return newWebInstance(url, "");
    }

    /**
     * Appends m2 unless url is empty or already contains "m2=". Example: a url ending in ?a=1 gets
     * &m2= followed by the value, and one without a query gets ?m2= followed by the value.
     */
    public static WebViewFragment newWebInstance(Context context, String url, String title) {
        if (!TextUtils.isEmpty(url) && !url.contains("m2=")) {
            if (url.contains("?")) {
                url += "&m2=";
            } else {
                url += "?m2=";
            }
            url += Utils.getM2(MediaApplication.getAppContext());
        }
        WebViewFragment newWebInstance = newWebInstance(url, title);
        BaseContextFragment.initFragment(context, newWebInstance);
        return newWebInstance;
    }

    /**
     * Only the receive page gets an up parameter from PublishPlatformLog; any other url loads
     * unchanged.
     */
    private void loadUrlWithParams(String url) {
        if ("http://photo.clipapp.example/fw/h5/receive.html".equals(url)) {
            url = url + "?up=" + PublishPlatformLog.getTodaysPlatforms(getContext());
        }
        this.webView.loadUrl(url);
    }


    /**
     * Sets or clears only FLAG_FULLSCREEN through the mask and leaves other window flags alone;
     * true clears it and false sets it. Does nothing without an activity.
     */
    private void setFullScreenFlag(boolean fullScreenFlag) {
        int flags = fullScreenFlag ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (getActivity() != null) {
            getActivity().getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Calls the page's getBaseInfo function with a JSON object holding m2, the version name, the
     * serial number and the IMEI, queued through evaluateJs. A JSON failure skips the call.
     */
    final void reportBaseInfo() {
        JSONObject baseInfo = new JSONObject();
        try {
            baseInfo.put("m2", Utils.getM2(MediaApplication.getAppContext()));
            baseInfo.put("version", Utils.getVersionName());
            baseInfo.put("sn", Utils.getSerialNo());
            baseInfo.put("imei", Utils.getImei(MediaApplication.getAppContext()));
            evaluateJs("getBaseInfo(" + baseInfo.toString() + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void onPageEvent(String event) {

    }

    final void onPageError(String s) {

    }

    private void initExtras() {
    }

}
