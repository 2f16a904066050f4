/*
 * Drives speech-to-subtitle conversion for a recorded audio clip or a video clip and reports the
 * outcome to a SubtitleCallback host. After init, start registers for events and then either
 * rebuilds subtitles from data already stored for the clip or starts an audio extraction job. On
 * success, the extraction listener uploads the audio through UploadTask, and RecognizeResultTask
 * turns the results into subtitle views through BatchCreateTask and BatchFinishTask. A
 * HistoryEvent then makes applySubtitlesToViews report the created sticker. The status field
 * records the stage reached, and the delayed and background tasks read it together with cancelled
 * to decide whether to give up.
 */
package com.media.editor.xunfei.record;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.material.helper.XunfeiSubtitleDataUtil;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SubtitleView.BaseChildView;
import com.media.editor.xunfei.callback.BatchSubtitleCallback;
import com.media.editor.xunfeiWebapi.WebLfasrData;
import com.media.editor.xunfeiWebapi.WebLfasrDemo;
import com.qihoo.ffmpegcmd.FFConvertEnum;
import com.qihoo.ffmpegcmd.QhFFmpeg;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import common.TaskPoster;
import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 对外的管理类
 */

public class RecordSpeechRecognitionHelper {
    /**
     * Simple class name, used as the error-log tag here and by the split listeners.
     */
    final String tag = RecordSpeechRecognitionHelper.class.getSimpleName();
    /**
     * Set by cancel and cleared only by init. Background tasks read it so that results arriving
     * late are dropped.
     */
    boolean cancelled = false;
    /**
     * Recognition client: startRecognition replaces it on each run, UploadTask returns without
     * uploading while it is null, and cancel calls its cancel.
     */
    WebLfasrDemo demo;
    //转写配置参数
    XfSubtitleTransfer config;
    //待转写的MediaData对象
    MediaData mediaData;
    //字幕管理类，执行批量添加字幕时使用
    BatchSubtitleHelper batchHelper;
    //讯飞录音字幕管理类
    private XunfeiRecordSubtitleManager cacheHelper;
    //讯飞字幕，如果创建了讯飞字幕，生成字幕后使用本sticker
    private XunfeiSubtitleSticker sticker;
    //界面上的子View，某个讯飞对象child view
    private BaseChildView childView;
    /**
     * Target view for batch creation; batchCreateSubtitles and applySubtitlesToViews return
     * without doing anything when it is null.
     */
    SubtitleView subtitleView;
    //保存讯飞识别后的结果数据列表，生成字幕view时使用
    List<WebLfasrData> results;
    //宿主Fragment，set传入
    Fragment fragment;
    //讯飞语音转写状态
    XFVoiceTransferSubtitleStatusEnum status;
    /**
     * Host listener set by init. Every notification checks it for null first, so a null callback
     * only silences the events.
     */
    private SubtitleCallback callback;

    /**
     * Host notifications: onStart when extraction begins, onBatchStart before subtitle views are
     * built, onSubtitleReady with the current sticker, child view and results, and cancel whenever
     * cancel() runs.
     */
    public interface SubtitleCallback {
        void onSubtitleReady(XunfeiSubtitleSticker sticker, BaseChildView childView, List<WebLfasrData> results);
        void onBatchStart();
        void onStart();
        void cancel();
    }

    /**
     * 讯飞语音转文字订阅
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.HistoryEvent event) {
        // A null event is ignored and leaves the subscription in place.
        if (null == event) {
            return;
        }

        // Subtitles are applied first and the helper unregisters afterwards, so only the first
        // non-null HistoryEvent after start is handled.
        applySubtitlesToViews(true);
        // 取消订阅
        EventBusHelper.unregister(RecordSpeechRecognitionHelper.this);
    }

    /**
     * 开始识别
     */
    private void startRecognition() {
        // A fresh client for each run, so cancel always stops the current one. Object type is 0
        // when mediaData is set and 1 otherwise.
        demo = new WebLfasrDemo();
        //根据是否有MediaData设置转写对象类型
        if (null != mediaData) {
            demo.setTransObjType(0);
        } else {
            demo.setTransObjType(1);
        }

        // When config is set, it alone picks the source path, and mediaData is checked for stored
        // ids only when config is null. If both are null, start only registers and creates the
        // client.
        if (null != config) {
            if (null == cacheHelper) {
                cacheHelper = new XunfeiRecordSubtitleManager();
            }

            // Stored sticker ids mean earlier results may exist. A non-empty valid list is rebuilt
            // into views with no callback, so nothing is uploaded and BatchFinishTask skips
            // onResult.
            if (config.stickerIds != null) {
                List<WebLfasrData> list = XunfeiSubtitleDataUtil.getValidRecordDataList(config, subtitleView);
                if (null == list || list.size() == 0) {
                    // Only AUDIO_RECORD and VIDEO start an extraction; any other type starts
                    // nothing.
                    if (config.type == XFSubtitleTypeEnum.AUDIO_RECORD) {
                        extractRecordAudio(config.filePath);
                    } else if (config.type == XFSubtitleTypeEnum.VIDEO) {
                        extractVideoAudio(config.filePath);
                    }
                } else {
                    createSubtitles(list, null);
                }
            } else {
                if (config.type == XFSubtitleTypeEnum.AUDIO_RECORD) {
                    extractRecordAudio(config.filePath);
                } else if (config.type == XFSubtitleTypeEnum.VIDEO) {
                    extractVideoAudio(config.filePath);
                }
            }
        } else if (null != mediaData) {
            // Same check for a media clip. Stored data is rebuilt only when xfSubtitleType is 0;
            // with any other type nothing starts and the host gets no callback.
            if (!(null == mediaData.mlstXunfeiSubtilteIds)) {
                List<WebLfasrData> list = XunfeiSubtitleDataUtil.getSubtitleDataList(mediaData, subtitleView);
                if (null == list || list.size() == 0) {
                    extractVideoAudio(mediaData.path);
                } else {
                    if (mediaData.xfSubtitleType == 0) {
                        createSubtitles(list, null);
                    }
                }
            } else {
                // The clip has no stored ids, so its audio is extracted and recognized from
                // scratch.
                extractVideoAudio(mediaData.path);
            }
        }
    }

    /**
     * 入参事件回调
     */
    final void notifyCallback() {
        // Sends whatever sticker and childView applySubtitlesToViews last stored, which are null
        // until it finds one, along with the current results, which can be null or empty on the
        // RECOGNIZE_NONE path.
        if (null != callback) {
            callback.onSubtitleReady(sticker, childView, results);
        }
    }

    /**
     * 当前是否已经包含字幕
     * 需要在init之后调用
     * @return 是 or 否
     */
    public boolean hasSubtitles() {
        // Repeats the stored-data checks of startRecognition without starting anything. config is
        // checked first, and mediaData is checked only when config is null.
        if (null != config) {
            if (null == cacheHelper) {
                cacheHelper = new XunfeiRecordSubtitleManager();
            }

            if (config.stickerIds != null) {
                List<WebLfasrData> list = XunfeiSubtitleDataUtil.getValidRecordDataList(config, subtitleView);
                if (null == list || list.size() == 0) {
                    // Side effect: when none of the ids has valid data, the id list in config is
                    // emptied.
                    config.stickerIds.clear();
                    return false;
                }
                return true;
            }
        } else if (null != mediaData) {
            if (!(null == mediaData.mlstXunfeiSubtilteIds)) {

                if (!XunfeiSubtitleDataUtil.hasValidSubtitles(mediaData, subtitleView)) {
                    return false;
                }

                return true;
            }
        }

        // Reached when config exists without sticker ids (mediaData is then not checked), or when
        // config is null and mediaData is null or has no id list.
        return false;
    }

    /**
     * 开始加载
     */
    public void start() {
        // Stays registered for HistoryEvent until that event arrives or cancel runs.
        EventBusHelper.register(RecordSpeechRecognitionHelper.this);

        startRecognition();
    }

    /**
     * 抽取录音音频并开始转写
     */
    private void extractRecordAudio(String path) {
        // Without a network connection the run ends before any job starts: cancel notifies the
        // host and the failure is reported as network_error.
        boolean isNetConnected = NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext());
        if (!isNetConnected) {
            ToastUtils.showToast(AssetUtils.getString(R.string.maybe_net_disconnect));
            cancel();
            reportError("network_error");
            return;
        }

        // onStart reaches the host only after the network check has passed.
        if (null != callback) {
            callback.onStart();
        }

        //提示开始转写
        ToastUtils.showToast(AssetUtils.getString(R.string.voice_transfer_subtitle_start));

        //增加监测：如果一直没有成功， 超过10分钟， 取消，并提示
        TaskPoster.postDelayed(new TimeoutCheckTask(RecordSpeechRecognitionHelper.this), 1000 * 60 * 10);

        //从offsetStartTime启动
        long beginTime = config.beginTime;
        long endTime = config.endTime;
        long offsetStartTime = config.offsetStartTime;
        long offsetEndTime = config.offsetEndTime;
        // Recognized times are later shifted by this start. For example, offsetStartTime 2500 ms
        // gives 2.5 s, so a word at 1.2 s in the clip lands at 3.7 s.
        float beginTimeSec = offsetStartTime / 1000.0f;
        Logger2.i("mtest", " beginTime: " + beginTime + "  endTime: " + endTime + "  offsetStartTime: " + offsetStartTime + "  offsetEndTime: " + offsetEndTime);

        String inputType = FileUtil.getExtension(path);
        Logger2.i("mtest", " extension: " + inputType);
        // A path with no extension cannot name the output type, so the run is cancelled without an
        // error report.
        if (TextUtils.isEmpty(inputType)) {
            ToastUtils.showToast(AssetUtils.getString(R.string.audio_type_error));
            cancel();
            return;
        }
        // The extension is used as a filename suffix, so it needs a leading dot.
        if (!inputType.startsWith(".")) {
            inputType = "." + inputType;
        }
        String inputFileName = FileUtil.getFileName(path);
        // The output goes to the audio material directory under the input's base name and
        // extension, so repeated runs on the same input reuse the same path.
        String outFile = MaterialPaths.getDirPath("audio") + FileUtil.getFileNameNoExtension(inputFileName) + inputType;

        // Cuts from offsetStartTime for a length of endTime minus beginTime. For example, offset
        // 2500 ms, begin 1000 ms and end 6000 ms give a start of 2.5 s and a length of 5.0 s.
        QhFFmpeg.getInstance().doHandleMedia(FFConvertEnum.EXTRACT_AUTIO, path, outFile, -1, -1, offsetStartTime / 1000.0f, (endTime - beginTime) / 1000.0f, new SplitSuccessListener(RecordSpeechRecognitionHelper.this, outFile, beginTimeSec));
    }

    /**
     * 设置转换参数
     * @param xfSubtitleTransfer
     * @param media
     * @param subtitleView
     * @param fragment
     * @param callback
     */
    public void init(XfSubtitleTransfer xfSubtitleTransfer, MediaData media, SubtitleView subtitleView, Fragment fragment, SubtitleCallback callback) {
        // Resets cancelled, so a helper can be reused after cancel. Call this before start and
        // hasSubtitles.
        this.config = xfSubtitleTransfer;
        this.mediaData = media;
        this.subtitleView = subtitleView;
        this.fragment = fragment;
        this.cancelled = false;
        this.callback = callback;
    }

    /**
     * 抽取视频音频并开始转写
     *
     */
    private void extractVideoAudio(final String path) {
        // Same network check and cancel as in extractRecordAudio.
        boolean isNetConnected = NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext());
        if (!isNetConnected) {
            ToastUtils.showToast(AssetUtils.getString(R.string.maybe_net_disconnect));
            cancel();
            reportError("network_error");
            return;
        }

        if (null != callback) {
            callback.onStart();
        }

        //提示开始转写
        ToastUtils.showToast(AssetUtils.getString(R.string.voice_transfer_subtitle_start));

        //增加监测：如果一直没有成功， 超过10分钟， 取消，并提示
        TaskPoster.postDelayed(new TimeoutTask(RecordSpeechRecognitionHelper.this), 1000 * 60 * 10);

        // Set before the mediaData check, so the timeout is armed even when the run fails below;
        // TimeoutTask then finds cancelled set and does nothing.
        status = XFVoiceTransferSubtitleStatusEnum.SPLIT;
        //抽取声音
        final String inputFileName = FileUtil.getFileName(path);
        // The output is always .m4a, unlike the recording path, which keeps the input's extension.
        final String outFile = MaterialPaths.getDirPath("audio") + FileUtil.getFileNameNoExtension(inputFileName) + ".m4a";

        // Timing comes only from mediaData, so a config VIDEO run without mediaData ends here as a
        // split failure: a toast is posted, cancel runs and audio_split_error is reported.
        if (null == mediaData) {
            Logger2.e(tag, "语音分离失败 " + outFile);
            TaskPoster.post(new SplitFailToastTask(RecordSpeechRecognitionHelper.this));
            cancel();
            reportError("audio_split_error");
            return;
        }
        long beginTime = mediaData.beginTime;
        double dbSpeed = mediaData.dbSpeed;
        // Times are scaled by playback speed. For example, beginTime 4000 ms, endTime 10000 ms and
        // dbSpeed 2.0 give a start of 8.0 s and a length of 12.0 s.
        float beginTimeSec = (float) (beginTime * dbSpeed / 1000);
        float durationSec = (float) ((mediaData.endTime - beginTime) * dbSpeed / 1000);

        // SplitListener uploads the file on success and uses this start second to shift the
        // recognized times.
        QhFFmpeg.getInstance().doHandleMedia(FFConvertEnum.EXTRACT_AUTIO, path, outFile, -1, -1, beginTimeSec, durationSec, new SplitListener(RecordSpeechRecognitionHelper.this, outFile, beginTimeSec));
    }

    /**
     * 取消转换任务
     */
    public void cancel() {
        // Background tasks check this flag. The posted timeout task is not removed, but when it
        // runs it sees the flag and does nothing.
        cancelled = true;

        // 取消订阅
        EventBusHelper.unregister(RecordSpeechRecognitionHelper.this);

        // demo is null if startRecognition never ran.
        if (null != demo) {
            demo.cancel();
        }

        // The host hears cancel from every path that calls this, including the network,
        // split-failure and timeout paths.
        if (null != callback) {
            callback.cancel();
        }
    }

    /**
     * 开始上传转换
     * @param outFile
     * @param beginTimeSec
     */
    void uploadAudio(String outFile, double beginTimeSec) {
        // The upload returns its results directly, so it runs on the shared executor. beginTimeSec
        // arrives here widened from the listener's float.
        ExecutorHelper.getInstance().getExecutor().execute(new UploadTask(RecordSpeechRecognitionHelper.this, outFile, beginTimeSec));
    }

    /**
     * 批量添加字幕
     *
     * @param results
     * @param subtitleCallback
     */
    private void batchCreateSubtitles(final List<WebLfasrData> results, final BatchSubtitleCallback subtitleCallback) {
        //添加到界面
        if (null == fragment || null == subtitleView) {
            // Returns silently, with no status change and no host notification.
            return;
        }

        if (null == batchHelper) {
            batchHelper = new BatchSubtitleHelper();
        }

        // Checked after RecognizeResultTask has set RECOGNIZE_OK, so a run cancelled at this point
        // stops with that status.
        if (cancelled) {
            Logger2.i("mtest", "转写 取消批量生成字幕view");
            return;
        }

        if (null != callback) {
            callback.onBatchStart();
        }

        // The timeout tasks still act in this state; only BATCH_CREATE_SUBTITLE_OVER or
        // RECOGNIZE_NONE makes them stand down.
        status = XFVoiceTransferSubtitleStatusEnum.BATCH_CREATE_SUBTITLE_START;
        // BatchCreateTask reads fragment, subtitleView, mediaData, config and batchHelper from
        // this helper when it runs, not at this call.
        TaskPoster.run(new BatchCreateTask(RecordSpeechRecognitionHelper.this, results, subtitleCallback));
    }

    /**
     * 通知界面添加字幕
     */
    private void applySubtitlesToViews(boolean direct) {
        // Each of these early returns leaves status unchanged and skips the completion toast.
        if (null == fragment) {
            return;
        }

        if (null == subtitleView) {
            return;
        }

        LinkedHashMap<Integer, BaseChildView> imageViewMap = subtitleView.getImageViewMap();
        if (null == imageViewMap || imageViewMap.size() == 0) {
            return;
        }

        // config ids take priority, and mediaData ids are searched only when config has none.
        if (null != config && config.stickerIds != null && config.stickerIds.size() > 0) {
            for (int i = 0; i < config.stickerIds.size(); i++) {
                // The first id whose view still holds a subtitle sticker with RelativeLayout
                // content is stored and reported, and the search stops there.
                BaseChildView baseChildView = imageViewMap.get(config.stickerIds.get(i));
                //直接查找出来的baseChildView有可能对应的数据删除了
                if (null != baseChildView) {
                    BaseSticker sticker = baseChildView.getBaseSticker();
                    if (null != sticker) {
                        if (sticker instanceof XunfeiSubtitleSticker) {
                            View contentViewx = baseChildView.getViewContent();
                            if (null != contentViewx && contentViewx instanceof RelativeLayout) {
                                this.sticker = (XunfeiSubtitleSticker) sticker;
                                childView = baseChildView;
                                notifyCallback();
                                break;
                            }
                        }
                    }
                }
            }

        } else if (null != mediaData && null != mediaData.mlstXunfeiSubtilteIds && mediaData.mlstXunfeiSubtilteIds.size() > 0) {
            for (int i = 0; i < mediaData.mlstXunfeiSubtilteIds.size(); i++) {
                BaseChildView baseChildView = imageViewMap.get(mediaData.mlstXunfeiSubtilteIds.get(i));
                //直接查找出来的baseChildView有可能对应的数据删除了
                if (null != baseChildView) {
                    BaseSticker sticker = baseChildView.getBaseSticker();
                    if (null != sticker) {
                        if (sticker instanceof XunfeiSubtitleSticker) {
                            View contentViewx = baseChildView.getViewContent();
                            if (null != contentViewx && contentViewx instanceof RelativeLayout) {
                                this.sticker = (XunfeiSubtitleSticker) sticker;
                                childView = baseChildView;
                                notifyCallback();
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Set even when no matching view was found; in that case the host gets no onSubtitleReady.
        status = XFVoiceTransferSubtitleStatusEnum.BATCH_CREATE_SUBTITLE_OVER;
        ToastUtils.showToast(AssetUtils.getString(R.string.voice_transfer_complete));

        // 编辑页恢复显示
        if (this.fragment instanceof EditFragment) {
            EditFragment editFragment = ((EditFragment) fragment);
            editFragment.setEditControlsHidden(false);
        }
    }

    /**
     * 创建外层方法
     * @param results
     * @param subtitleCallback
     */
    final void createSubtitles(List<WebLfasrData> results, BatchSubtitleCallback subtitleCallback) {
        // Entry point for startRecognition and RecognizeResultTask. A null subtitleCallback means
        // BatchFinishTask sends no onResult.
        batchCreateSubtitles(results, subtitleCallback);
    }

    /**
     * 记录报错信息
     */
    void reportError(String type) {
        // Sends one analytics event per failure, with the failure kind (network_error,
        // audio_split_error or timeout_error) as the type parameter.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_subtitle_fail", params);
    }

    /**
     * Stages in order, with ids 0 to 6; the timeout tasks treat BATCH_CREATE_SUBTITLE_OVER and
     * RECOGNIZE_NONE as finished. Each name is read from string resources when the enum class
     * initializes.
     */
    public enum XFVoiceTransferSubtitleStatusEnum {
        SPLIT(0, AssetUtils.getString(R.string.RecordSpeechRecognitionHelper6)),
        SPLIT_FAILED(1, AssetUtils.getString(R.string.RecordSpeechRecognitionHelper4)),
        RECOGNIZE(2, AssetUtils.getString(R.string.RecordSpeechRecognitionHelper7)),
        RECOGNIZE_OK(3, AssetUtils.getString(R.string.RecordSpeechRecognitionHelper8)),
        RECOGNIZE_NONE(4, AssetUtils.getString(R.string.RecordSpeechRecognitionHelper9)),
        BATCH_CREATE_SUBTITLE_START(5, AssetUtils.getString(R.string.RecordSpeechRecognitionHelper10)),
        BATCH_CREATE_SUBTITLE_OVER(6, AssetUtils.getString(R.string.RecordSpeechRecognitionHelper11));
        private int    id;
        private String name;

        private XFVoiceTransferSubtitleStatusEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Enum constants are shared, so this changes the name for every user of the constant.
         */
        public void setDate(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
