package com.media.editor.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
    static final int FILE_CHOOSER_REQUEST_CODE = 16;
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private static final int LIMIT = 100;
    private static final String TAG = "WebViewFragment";
    private static final String URL_ARG = "url";
    private static final String TITLE_ARG = "KEY_TITLE";
    private static final String BGCOLOR_ARG = "KEY_BGCOLOR";

    private String currentUrl;
    private int bgColor = -1;
    Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup rootView;
    XWebView webView;
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    ValueCallback<Uri[]> filePathCallback;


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
        setFullScreenFlag(false);
        this.customViewCallback = customViewCallback;
    }

    private class ExternalDownloadListener implements DownloadListener {
        @Override // android.webkit.DownloadListener
        public void onDownloadStart(String str, String str2, String str3, String str4, long j) {
            Activity activity = WebViewFragment.this.getActivity();
            if (activity != null) {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
            }
        }
    }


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
        this.customViewCallback.onCustomViewHidden();
        XWebView webView = this.webView;
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }


    public static WebViewFragment newInstance(String host, int i) {
        Bundle bundle = new Bundle();
        bundle.putString(URL_ARG, host);
        bundle.putString(TITLE_ARG, "");
        bundle.putInt(BGCOLOR_ARG, i);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    public void closeFragment() {
        addFragment(this);
    }

    public boolean goBackInHistory() {
        Logger2.i("dbg02", "WebViewFragment--onBackPressed--01->");
        XWebView webView = this.webView;
        if (webView == null || !webView.canGoBack()) {
            return false;
        }
        WebBackForwardList copyBackForwardList = this.webView.copyBackForwardList();
        int currentIndex = copyBackForwardList.getCurrentIndex();
        String url = copyBackForwardList.getCurrentItem().getUrl();
        if ("about:blank".equalsIgnoreCase(url)) {
            return false;
        }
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
        int i2 = i - currentIndex;
        if (i2 == -1) {
            this.webView.goBack();
            refreshBackState();
        } else {
            this.webView.goBackOrForward(i2);
            refreshBackState();
        }
        return true;
    }


    public void refreshBackState() {
        XWebView webView = this.webView;
        if (webView != null) {
            webView.post(new CloseWebRunnable(this));
        }
    }

    public void reloadUrl() {
        if (!TextUtils.isEmpty(this.currentUrl)) {
            this.webView.loadUrl(this.currentUrl);
        }
    }

    public String wrapJavascript(String script) {
        return "javascript:try{" + script + "}catch(e){console.warn(e)}";
    }

    public void evaluateJs(String str) {
        XWebView webView = this.webView;
        if (webView != null) {
            webView.post(new LoadUrlTask(this, str));
        }
    }

    public void copyToClipboard(String str) {
        if (!TextUtils.isEmpty(str)) {
            ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", str));
            ToastUtils.showToast(AssetUtils.getString2(R.string.WebViewFragment7));
        }
    }


    public void handleJsMessage(String str) {
        String str2;
        try {
            str2 = str.replace("\\", "");
        } catch (Exception e) {
            e.printStackTrace();
            str2 = null;
        }
        if (str2 == null || str2.equals("") || str2.equals("null")) {
            if (!goBackInHistory()) {
                addFragment(this);
            }
        } else if (!str2.equals("")) {
            if (str2.startsWith("\"")) {
                str2 = str2.substring(1, str2.length());
            }
            if (str2.endsWith("\"")) {
                str2 = str2.substring(0, str2.length() - 1);
            }
            String optString;
            try {
                optString = new JSONObject(str2).optString("msg", "");
            } catch (Exception e2) {
                e2.printStackTrace();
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
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == FILE_CHOOSER_REQUEST_CODE) {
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
            if (clipData != null) {
                int itemCount = clipData.getItemCount();
                uriArr = new Uri[itemCount];
                for (int i3 = 0; i3 < itemCount; i3++) {
                    uriArr[i3] = clipData.getItemAt(i3).getUri();
                }
            }
            if (!TextUtils.isEmpty(dataString)) {
                uriArr = new Uri[]{Uri.parse(dataString)};
            }
            ValueCallback<Uri[]> filePathCallback = this.filePathCallback;
            filePathCallback.onReceiveValue(uriArr);
            this.filePathCallback = null;
        }
    }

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


    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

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

    @Override
    public void onDestroy() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onDestroy();
        XWebView webView = this.webView;
        if (webView != null) {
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

    @Override
    public void onStop() {
        super.onStop();
        refreshBackState();
    }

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

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (view == null) {
            closeFragment();
            return;
        }
        super.onViewCreated(view, bundle);
        this.rootView = (ViewGroup) view;
        this.webView = view.findViewById(R.id.webview);
        this.webView.setBackgroundColor(0);
        WebSettings settings = this.webView.getSettings();
        this.rootView.setBackgroundColor(this.bgColor);
        this.rootView.setOnClickListener(new NoOpClickListener(this));
        settings.setAppCachePath(getContext().getFilesDir().getAbsolutePath() + "cache/");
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setVerticalScrollBarEnabled(true);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.requestFocus();
        if (getArguments() != null) {
            this.currentUrl = getArguments().getString(URL_ARG, "");
            this.webView.loadUrl(this.currentUrl);
        }
        this.webView.setWebViewClient(new WebViewFragmentClient(this));
        this.webView.setWebChromeClient(new WebViewChromeClient(this));
        this.webView.addJavascriptInterface(new WebViewUtils(new WebViewBridge(this)), "nativeApi");
        this.webView.setDownloadListener(new ExternalDownloadListener());
        ((RelativeLayout.LayoutParams) view.findViewById(R.id.bar).getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
        if (getArguments() != null) {
            loadUrlWithParams(getArguments().getString(URL_ARG, ""));
        }
        initExtras();
        applyZoomSettings(this.webView);
        ImageView imageView = view.findViewById(R.id.bar_left);
        if (LanguageUtil.isPersian()) {
            imageView.setRotation(180.0f);
        }
        imageView.setOnClickListener(new FragmentClickListener(this));
    }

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

    public static WebViewFragment newFeedbackInstance(Context context, String str) {
        return newFeedbackInstance(context, "", str);
    }


    public void runOnUiThreadDelayed(String str) {
        getActivity().runOnUiThread(new DelayedHideTask(this, str));
    }

    public static WebViewFragment newFeedbackInstance(Context context, String str, String str2) {
        String str3;
        String str4 = "https://www.editorapp.example/h5/feedback.html";
        if (!TextUtils.isEmpty(str4)) {
            str4 = str4 + "?m2=" + Utils.getM2(MediaApplication.getAppContext());
        }
        String str5 = str4 + "&mid=" + Utils.getM2(MediaApplication.getAppContext());
        try {
            str5 = str5 + "&ver=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String str6 = (str5 + "&systemVer=" + Build.VERSION.RELEASE) + "&deviceType=" + DeviceInfoUtil.getModel();
        String str7 = str6 + "&IP=" + NetworkUtil.getIpAddress();
        if (!str2.isEmpty()) {
            str3 = str7 + "&uploadId=" + str2;
        } else {
            str3 = str7;
        }
        WebViewFragment newWebInstance = newWebInstance(str3, str);
        initFragment(context, newWebInstance);
        return newWebInstance;
    }

    /**
     * Opens the page at the url over the current screen.
     */
    public static void open(Context context, String url) {
        FragmentRouter.showFragment(newWebInstance(context, url), 0, 0, 0, 0);
    }

    public static WebViewFragment newWebInstance(Context context, String str) {
        return newWebInstance(context, str, "");
    }

    public static WebViewFragment newWebInstance(String str, String str2) {
        Bundle bundle = new Bundle();
        bundle.putString(URL_ARG, str);
        bundle.putString(TITLE_ARG, str2);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    public static WebViewFragment newInstance(String str) {
        return newWebInstance(str, "");
    }

    public static WebViewFragment newWebInstance(Context context, String str, String str2) {
        if (!TextUtils.isEmpty(str) && !str.contains("m2=")) {
            if (str.contains("?")) {
                str += "&m2=";
            } else {
                str += "?m2=";
            }
            str += Utils.getM2(MediaApplication.getAppContext());
        }
        WebViewFragment newWebInstance = newWebInstance(str, str2);
        BaseContextFragment.initFragment(context, newWebInstance);
        return newWebInstance;
    }

    private void loadUrlWithParams(String str) {
        if ("http://photo.clipapp.example/fw/h5/receive.html".equals(str)) {
            str = str + "?up=" + PublishPlatformLog.getTodaysPlatforms(getContext());
        }
        this.webView.loadUrl(str);
    }


    private void setFullScreenFlag(boolean fullScreenFlag) {
        int flags = fullScreenFlag ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (getActivity() != null) {
            getActivity().getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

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
