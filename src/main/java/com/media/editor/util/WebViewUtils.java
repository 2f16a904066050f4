/*
 * Exposes methods that a WebView page's script can call, each marked @JavascriptInterface. Each
 * forwards its string argument to the one JsListener passed to the constructor, or "" when it
 * takes no argument, together with a fixed action string. The action strings are the constants
 * below, so a listener tells calls apart by comparing action with them. WebView runs these methods
 * on its own background thread rather than the UI thread, so listener code that touches views has
 * to move that work to the main thread.
 */
package com.media.editor.util;

import android.webkit.JavascriptInterface;

public class WebViewUtils {

    //登录
    public static final String LOGIN = "login";
    /**
     * A separate action from LOGIN, so the listener can handle the two logins differently.
     */
    public static final String LOGIN_FOR_ACTIVITY = "login_for_activity";
    //验证回调
    public static final String AUTHCALLBACK = "authCallback";
    //关闭H5
    public static final String CLOSE_H5 = "closeH5";
    //分享
    public static final String SHARE_WEB = "ShareWeb";
    //保存视频
    public static final String SAVE_VIDEO = "SaveVideo";
    //选择视频
    public static final String PhotoPickerPage = "PhotoPickerPage";
    //点击进入剪辑
    public static final String WEBTOEDIT = "webToEdit";
    /**
     * Action for webRequestFocus; the page's string is passed through as is.
     */
    public static final String WEB_REQUESTFOCUS = "webRequestFocus";
    //网页上打开新的url
    public static final String OPEN_NEW_URL = "openNewUrl";
    //跳分享按钮
    public static final String SHOW_SHARE_BTN = "showShareBtn";
    /**
     * Some constants use the exact method and value spelling as their name, e.g. js_for_credit,
     * payCourse and GoToTemplate.
     */
    public static final String js_for_credit = "js_for_credit";

    public static final String payCourse = "payCourse";
    public static final String openFragmentEdit = "openFragmentEdit";
    //显示详情页
    public static final String SHOWVIDEODETAILPAGE = "showVideoDetailPage";
    /**
     * Action string kept next to SHOWVIDEODETAILPAGE as a distinct value.
     */
    public static final String SHOWVIDEONEWDETAILPAGE = "showVideoNewDetailPage";
    public static final String GoToTemplate = "goToTemplate";


    public static final String BEGIN_SCREEN = "beginScreen";
    public static final String SHOW_AUDIO_DETAIL_PAGE = "showAudioDetailPage";
    public static final String h5OpenNativeVideoPlay = "h5OpenNativeVideoPlay";
    public static final String COPY_CLIPBOARD = "copyClipBoard";
    public static final String HIDE_NAVIGATE = "hideNavigate";
    public static final String FREE_CREATION = "freeCreation";
    public static final String GET_BASE_INFO_MID = "getBaseInfoMid";
    /**
     * Its bridge method takes no argument, so the listener receives "" as data.
     */
    public static final String uploadException = "uploadException";
    public static final String invokeMiniProgram = "invokeMiniProgram";
    public static final String tutorialDetailPage = "tutorialDetailPage";
    public static final String activateCode = "activateCode";
    public static final String biliArchiveCallback = "biliArchiveCallback";
    public static final String tutorial_keyword_copy = "tutorial_keyword_copy";
    public static final String tutorial_share_wechat = "tutorial_share_wechat";

    /**
     * Not null-checked in any bridge method, so a null listener makes every page call throw
     * NullPointerException on the bridge thread.
     */
    private JsListener mListener;

    public WebViewUtils(JsListener listener) {
        this.mListener = listener;
    }

    @JavascriptInterface
    public void getBaseInfoMid(String s) {
        mListener.onCall(s, GET_BASE_INFO_MID);
    }

    @JavascriptInterface
    public void freeCreation(String s) {
        mListener.onCall(s,FREE_CREATION);
    }

    @JavascriptInterface
    public void hideNavigate(String s) {
        mListener.onCall(s, HIDE_NAVIGATE);
    }

    @JavascriptInterface
    public void beginScreen(String data) {
        mListener.onCall(data, BEGIN_SCREEN);
    }

    /**
     * The page may call login with or without an argument; both report LOGIN, and only the empty
     * payload shows which form was used.
     */
    @JavascriptInterface
    public void login() {
        mListener.onCall("", LOGIN);
    }

    @JavascriptInterface
    public void login(String data) {
        mListener.onCall(data, LOGIN);
    }

    @JavascriptInterface
    public void login_for_activity(String data) {
        mListener.onCall(data,LOGIN_FOR_ACTIVITY);
    }

    @JavascriptInterface
    public void authCallback(String data) {
        mListener.onCall(data, AUTHCALLBACK);
    }

    /**
     * Takes no argument, so the listener receives "" with CLOSE_H5.
     */
    @JavascriptInterface
    public void closeH5() {
        mListener.onCall("", CLOSE_H5);
    }

    @JavascriptInterface
    public void ShareWeb(String data) {
        mListener.onCall(data, SHARE_WEB);
    }

    @JavascriptInterface
    public void SaveVideo(String data) {
        mListener.onCall(data, SAVE_VIDEO);
    }

    /**
     * Fields and methods have separate names in Java, so PhotoPickerPage here is the constant, not
     * this method.
     */
    @JavascriptInterface
    public void PhotoPickerPage(String data) {
        mListener.onCall(data, PhotoPickerPage);
    }

    @JavascriptInterface
    public void webToEdit(String data) {
        mListener.onCall(data,WEBTOEDIT);
    }

    @JavascriptInterface
    public void webRequestFocus(String data) {
        mListener.onCall(data, WEB_REQUESTFOCUS);
    }

    @JavascriptInterface
    public void openNewUrl(String data) {
        mListener.onCall(data,OPEN_NEW_URL);
    }

    @JavascriptInterface
    public void showShareBtn(String data) {
        mListener.onCall(data,SHOW_SHARE_BTN);
    }

    /**
     * The argument refers to the js_for_credit constant; the method's own name does not clash with
     * it.
     */
    @JavascriptInterface
    public void js_for_credit(String data) {
        mListener.onCall(data,js_for_credit);
    }

    @JavascriptInterface
    public void payCourse(String data) {
        mListener.onCall(data,payCourse);
    }

    /**
     * No payload; the listener gets "" and the openFragmentEdit action.
     */
    @JavascriptInterface
    public void openFragmentEdit() {
        mListener.onCall("",openFragmentEdit);
    }

    @JavascriptInterface
    public void showVideoDetailPage(String data) {
        mListener.onCall(data,SHOWVIDEODETAILPAGE);
    }

    @JavascriptInterface
    public void goToTemplate(String data) {
        mListener.onCall(data,GoToTemplate);
    }

    @JavascriptInterface
    public void showAudioDetailPage(String data) {
        mListener.onCall(data,SHOW_AUDIO_DETAIL_PAGE);
    }

    @JavascriptInterface
    public void h5OpenNativeVideoPlay(String data) {
        mListener.onCall(data,h5OpenNativeVideoPlay);
    }

    @JavascriptInterface
    public void copyClipBoard(String data) {
        mListener.onCall(data,COPY_CLIPBOARD);
    }

    /**
     * Like closeH5, this sends an empty payload with its action.
     */
    @JavascriptInterface
    public void uploadException() {
        mListener.onCall("",uploadException);
    }

    @JavascriptInterface
    public void invokeMiniProgram(String data) {
        mListener.onCall(data,invokeMiniProgram);
    }

    @JavascriptInterface
    public void tutorialDetailPage(String data) {
        mListener.onCall(data,tutorialDetailPage);
    }

    @JavascriptInterface
    public void activateCode(String data) {
        mListener.onCall(data,activateCode);
    }

    @JavascriptInterface
    public void biliArchiveCallback(String data) {
        mListener.onCall(data,biliArchiveCallback);
    }

    @JavascriptInterface
    public void tutorial_keyword_copy(String data) {
        mListener.onCall(data,tutorial_keyword_copy);
    }

    @JavascriptInterface
    public void tutorial_share_wechat(String data) {
        mListener.onCall(data,tutorial_share_wechat);
    }

    /**
     * The data comes first and the action second; every bridge method keeps this order.
     */
    public interface JsListener {
        void onCall(String data, String action);
    }
}
