/*
 * Dispatches calls from the web page's script bridge by method name to the fragment, the main
 * activity or shared singletons. At most one branch of the if-else chain matches, and unknown
 * names do nothing. The closeH5 work is posted to the UI thread and the crash-log upload goes to
 * TaskPoster, while every other branch runs directly on the thread that delivers onCall.
 */
package com.media.editor.widget;

import com.badlogic.utils.Logger2;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.SingletonFlags;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CrashLogManager;
import com.media.editor.util.FileUtil;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.WebViewUtils;
import com.solradex.framework.util.tools.Utils;

import common.TaskPoster;

import org.json.JSONObject;

class WebViewBridge implements WebViewUtils.JsListener {
    final WebViewFragment fragment;

    WebViewBridge(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCall(String result, String method) {
        Logger2.i("wjw02", "WebViewFragment-onMsgArrive-method->" + method + "-data->" + result);
        Logger2.i("WebViewFragment", "data " + result);
        if("freeCreation".equals(method)){
            MainActivity.instance.showMainPage();
            SingletonFlags.getInstance().flag = true;
        }else if("closeH5".equals(method)){
            // getActivity() returns null once the fragment is detached, and in that case closeH5
            // is dropped instead of posted.
            if(fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ReloadRunnable(this));
            }
        }else if("showShareBtn".equals(method)){
            fragment.onPageError(result);
        }else if("hideNavigate".equals(method)){
            fragment.onPageEvent(result);
        }else if("getBaseInfoMid".equals(method)){
            fragment.reportBaseInfo();
        }else if("openNewUrl".equals(method)){
            fragment.runOnUiThreadDelayed(result);
        }else if("copyClipBoard".equals(method)){
            fragment.copyToClipboard(result);
        }else if("webToEdit".equals(method)){
            PrefHelper.putValue(fragment.getContext(), "KEY_ACTIVITY_GAME_TO_EDIT", 0);

        }else if("uploadException".equals(method)){
            // The attachment string is read first, but the upload starts only when the crash
            // directory has files; an empty directory just logs and returns.
            final String attachment1 = Utils.getM2(fragment.getContext());
            if(FileUtil.isDirEmpty(CrashLogManager.CRASH_DIR)){
                Logger2.d("WebViewFragment", "没有要上传的日志");
                return;
            }

            TaskPoster.run(new UploadTask(this, attachment1));
        }
        else if("openFragmentEdit".equals(method)){
            try {
                // Only a MainActivity host shows the main page; any other host makes this call a
                // no-op.
                if (fragment.getActivity()!=null && fragment.getActivity() instanceof MainActivity){
                    ((MainActivity) fragment.getActivity()).showMainPage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if("PhotoPickerPage".equals(method)){
            try {
                if (fragment.getActivity()!=null && fragment.getActivity() instanceof MainActivity){
                    ((MainActivity) fragment.getActivity()).showMainPage();


                    // The payload is optional JSON: when it is non-empty and holds a hashtag key,
                    // that string becomes the editor context's second binding id. Malformed JSON
                    // throws inside the try and is only logged, after the main page has already
                    // been shown.
                    if (result!=null ){
                        if (!result.isEmpty()){
                            JSONObject object = new JSONObject(result);
                            if (object.has("hashtag")){
                                String bindingId2 = object.getString("hashtag");

                                editor_context.getInstance().setBindingId2(bindingId2);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if("biliArchiveCallback".equals(method)){
            // The success event is reported only when isOverSea() returns false.
            if(!MediaApplication.isOverSea()){
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "share_bilibili_success");
            }
        }
    }
}
