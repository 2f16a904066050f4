package com.media.editor.video.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.material.MaterialPaths;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.TemplateLogger;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ValueHolder;
import com.media.editor.util.ZipUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.draft.DraftTemplateData;
import com.media.editor.video.template.draft.DraftTemplateReSelectData;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template_Frame;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;
import com.qihoo.qme_glue.view.QhDisplayMode;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhLayerCombine;
import com.qihoo.vue.internal.data.Group;
import com.solradex.framework.util.tools.EncryptUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parse results of one template and the selection state built from them; an instance is
 * handed to fragments and to editor_context, which read counts, paths and subtitle text back
 * through the getters.
 */
public class TemplateFileConverter {

    /**
     * Items the user must re-pick for draft-based templates: null unless readFile creates it for
     * type 14 or the draft helper returns it; parseTemplateResData appends to it only when it is
     * non-null, and for type 14 its final size sets both required counts.
     */
    private List<DraftTemplateReSelectData> mDraftTemplateReSelectDataList;
    /**
     * Set true early in every parse that gets past reading the JSON; the draft branches set it
     * only when MinVersion is at most 108 and otherwise leave it as it was.
     */
    private boolean mSupport = false;  //是否支持此版本模板
    private int mMinResCount = 0; //最小要求的素材数量
    /**
     * Equals the playlist length when the template has one; types 4, 5 and 14 then replace it with
     * the editable pip count, with 1, or with the re-select list size.
     */
    private int mResCount = 0; //需要的素材数量
    /**
     * Maximum subtitle text length: each subtitlelist item's maxTextLen and then any adaptable ASS
     * entry's maxLens overwrite the default of 16.
     */
    private int mMaxTitleTextCount = 16;
    private boolean isBodySeg = false;  //是否支持人像分割
    /**
     * Raw bodySeg value from the JSON; any nonzero value turns isBodySeg on.
     */
    private int mbodySegType = 0;
    private String mstrFontsConf;
    String mstrFontsConfContent;
    /**
     * Placement offsets and size read from the face-change entry; public so other classes read
     * them directly, and when several entries match, the last one wins.
     */
    public int translateX_pre;
    public int translateY_pre;
    public int width_pre;
    public int height_pre;
    /**
     * One duration per playlist item, in playlist order; items that are not JSON objects add
     * nothing.
     */
    private ArrayList<Long> mlstResFixDuration = new ArrayList<>(); //素材固定时长
    /**
     * Preset clips, sorted by descending index after parsing, so loops that walk from the end
     * visit them in ascending index order.
     */
    private ArrayList<PresetResData> mlstPresetRes = new ArrayList<>();
    /**
     * Frame resources of a frame template, cleared and refilled by each parse; index 0 supplies
     * the initial volumes and the single clip built by setSelResListByFrame.
     */
    private ArrayList<FrameResData> mlstFrameRes = new ArrayList<>();
    /**
     * Working list of clips being assembled; each builder clears it, fills it, inserts presets,
     * then renumbers it and copies it into the editor clip list.
     */
    private ArrayList<MediaData> mlstSelRes = new ArrayList<>(); //需要选择的素材

    /**
     * mFcSubtitle and mFcSubtitleSave are parsed from the same face-change subtitle JSON:
     * mFcSubtitle receives edits through setFcSubtitleText, and setFcSel copies its text into
     * mFcSubtitleSave before laying that one out.
     */
    private SubtitleSticker mFcSubtitle;
    private SubtitleSticker mFcSubtitleSave;
    private PIPVideoSticker mFcPip;
    /**
     * Face-change image paths, relative to mFolderPath; the getters join them with that prefix.
     */
    private String mFC_thumb_face_path;
    private String mFC_bg_face_path;
    private String mFC_bg_subtitle_path;
    private String mFC_thumb_subtitle_path;
    /**
     * Relative path of the cover image from the JSON key cover, decoded and saved as the project
     * cover by resToPipImpl.
     */
    private String mFC_pip_cover_path;
    private String mFC_preset_notify_path;
    /**
     * ASS subtitle configs, cleared and rebuilt on each parse; when it is non-empty, the builders
     * prepare fonts and modified files in the background before handing off.
     */
    private Group<QhAss> mAssSubtitlesGroup = new Group<QhAss>();
    /**
     * Project folder used by the draft branches and as the working folder; builders that find it
     * empty set it to rootDir plus filemd5 (or test) and start a new flow log file at the same
     * time.
     */
    private String mDir;

    /**
     * Activity recorded by the read calls; resToPipImpl and the ASS path of setSelResList depend
     * on it, not on the activity passed to the builders.
     */
    private Activity mActivity;
    private TemplateData mTemplateData;
    private TemplateFromDraftHelper mTemplateFromDraft;
    /**
     * Raw or decrypted project JSON; every builder and update method reparses it to reach the
     * playlist and effect list.
     */
    private String mStrJson;
    /**
     * Prefix, ending in a separator, for every relative subtitle, ASS and face path; it is set
     * only when empty, so a converter keeps the folder from its first read.
     */
    private String mFolderPath;
    /**
     * Editable subtitle text: taken from the first subtitlelist item, replaced by an adaptable ASS
     * entry's default text, and later by user edits.
     */
    private String mFirstSubtitle;
    /**
     * Value of coverTime from the JSON, 0 when absent.
     */
    private int coverTime;
    private AsyncTask<Void, Void, Void> mAsyncTask = null;
    /**
     * Background color from backgroundColor, set by setSelResList; the layout callbacks apply it
     * only when non-empty.
     */
    private String mBg;
    /**
     * Last parse of mStrJson made by updateMediaBean.
     */
    JSONObject jo_mStrJson = null;

    /**
     * Runs the picture-in-picture hand-off: shows the pip dialog, decodes the template cover and
     * saves it as the project cover, then asks editor_context to lay out the template with the
     * split paths, giving it a runnable that opens the packaging fragment. A null decoded cover
     * makes setCoverBitmap throw a NullPointerException that the catch here swallows, so layout
     * still proceeds without a cover.
     */
    private void resToPipImpl(final List<String> listSplitPipPath){
        // Without an activity from a read call, nothing is shown or laid out.
        if (mActivity == null)
            return;
        try {
            ProgressDialogHelper.getInstance().showPipDialog(mActivity);
            Bitmap coverBitmap =  Tools.decodeBitmap(getPipCoverPath());
            setCoverBitmap(coverBitmap);
        }catch (Exception e){
            e.printStackTrace();
        }
        ProgressDialogHelper.getInstance().showDialogInChildThread(mActivity);
        // The group is pushed only when it has entries; an empty group leaves the editor's current
        // ASS subtitles untouched.
        if(mAssSubtitlesGroup != null && mAssSubtitlesGroup.size() > 0)
            editor_context.getInstance().setAssSubtitles(mAssSubtitlesGroup);
        // mFcSubtitle is passed as the editable subtitle and listSplitPipPath as the
        // picture-in-picture sources; the runnable holds the steps that open the fragment.
        editor_context.getInstance().templateToList(this,mFcSubtitle, listSplitPipPath, new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(mBg))
                    editor_context.getInstance().setBgColor(mBg);
                Fragment_Packaging_Template frag;
                // Type 5 is the frame template and gets the frame subclass of the fragment; every
                // other type uses the base fragment.
                if(mTemplateData.templatetype == 5)
                    frag = new Fragment_Packaging_Template_Frame();
                else
                    frag = new Fragment_Packaging_Template();
                sendEvent();
                frag.setContext(mActivity);
                // The fragment receives this converter so it can read counts, paths and subtitle
                // text back while editing.
                frag.setTemplateFileConvert(TemplateFileConverter.this);
                frag.setEditableSubtitleText(mFirstSubtitle);
                FragmentRouter.showFragment(frag,0,0,0,0);
            }
        });
    }

    /**
     * Posts a SeekEvent on the default EventBus; every fragment hand-off in this class calls it.
     */
    private void sendEvent(){
        EventBus.getDefault().post(new EventbusEvents.SeekEvent());
    }

    //只有第一个字幕支持可编辑
    public String getFirstSubtitle(){
        return mFirstSubtitle;
    }

    /**
     * Reports mSupport: true after any parse that got past JSON parsing, or after a draft branch
     * with MinVersion at most 108.
     */
    public boolean isSupprot(){
        return mSupport;
    }

    /**
     * Number of items the user must supply; see mResCount for how each template type sets it.
     */
    public int getMaxResCount(){
        return mResCount;
    }

    public ArrayList<FrameResData> getFrameRes(){
        return mlstFrameRes;
    }

    /**
     * Replaces the editable ASS subtitle text on a background thread, writing the new text into a
     * modify_ copy of the ASS file, then hands the updated group to the editor on the main thread.
     */
    public void changeAssEditableSubtitle(final String strSubtitle){
        //修改第一个字幕
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Only the first adaptable entry is rewritten; the break after it ends the loop.
                for(int i =0 ;i < mAssSubtitlesGroup.size();i++){
                    QhAss assItem = mAssSubtitlesGroup.get(i);
                    if (assItem.IsAdaptable == 1 && !TextUtils.isEmpty(mFirstSubtitle)) {
                        // A case-insensitive match counts as no change and writes nothing; for
                        // example, changing Hello to HELLO is ignored.
                        if(mFirstSubtitle.compareToIgnoreCase(strSubtitle) != 0) {
                            AssFileLoader assFileLoader = new AssFileLoader();
                            // Reads the untouched default file each time, so repeated edits always
                            // replace defaultText in the original rather than stacking on an
                            // earlier edited copy.
                            assFileLoader.readFile(assItem.assDefaultPath);
                            assFileLoader.modifyText(assItem.defaultText,strSubtitle);
                            mFirstSubtitle = strSubtitle;
                            // An empty edit is stored as a single space, so mFirstSubtitle stays
                            // non-empty and the adaptable checks here and in
                            // getEditableSubtitleSeekTime keep matching.
                            if(TextUtils.isEmpty(mFirstSubtitle))
                                mFirstSubtitle = " ";
                            String targetPath = assItem.assPath;
                            // A path without modify_ is redirected to mFolderPath + modify_ + file
                            // name, leaving the default file intact; a path that already points at
                            // a modify_ copy is overwritten in place.
                            if(!TextUtils.isEmpty(targetPath) && !targetPath.contains("modify_")) {
                                targetPath = mFolderPath + "modify_" + assItem.assFileName;
                            }
                            // The file is written only when the target resolves inside
                            // mFolderPath; otherwise assPath keeps its old value, although
                            // mFirstSubtitle has already changed.
                            if (isInsideFolder(mFolderPath, targetPath)) {
                                assItem.assPath = targetPath;
                                assFileLoader.saveFile(assItem.assPath);
                            }
                            break;
                        }
                    }
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                editor_context.getInstance().setAssSubtitles(mAssSubtitlesGroup);
                editor_context.getInstance().pauseAndRelease();
            }
        }.execute();
    }

    public TemplateData getTemplateData() {
        return mTemplateData;
    }

    public PIPVideoSticker getFcPipSticker(){
        return mFcPip;
    }

    /**
     * The face-change getters join mFolderPath with the relative paths that parseChangeFaceInfo
     * recorded from the last matching entry.
     */
    public String getFcFaceThumbPath(){
        return mFolderPath + mFC_thumb_face_path;
    }

    public String getFcFaceBgPath(){
        return mFolderPath + mFC_bg_face_path;
    }

    public String getFCPresetNotifyPath(){ return mFolderPath + mFC_preset_notify_path;}

    public String getFcSubtitleThumbPath(){
        return mFolderPath + mFC_thumb_subtitle_path;
    }

    public String getFcSubtitleBgPath(){
        return mFolderPath + mFC_bg_subtitle_path;
    }

    public SubtitleSticker getFcSubtitle(){
        return mFcSubtitle;
    }

    /**
     * Cover image path used by resToPipImpl, built the same way from the cover key.
     */
    public String getPipCoverPath(){
        return mFolderPath + mFC_pip_cover_path;
    }

    public String getmFolderPath() {
        return mFolderPath;
    }

    //获取第一帧的音频操作
    public int getInitFrameVideoVolume(){
        if(mlstFrameRes != null && !mlstFrameRes.isEmpty()) {
            if (mlstFrameRes.get(0) != null) {
                return mlstFrameRes.get(0).nVideoVolume;
            }
        }
        return -1;
    }

    /**
     * Value of coverTime from the last parse or draft branch, 0 when absent.
     */
    public int getCoverTime(){
        return coverTime;
    }

    /**
     * Background color set by setSelResList; null until that method reads a fitting playlist.
     */
    public String getBg(){
        return mBg;
    }

    /**
     * Music volume of the first frame resource (bgmVolume, 100 when absent), or -1 when there are
     * no frame resources.
     */
    public int getInitFrameBgmVolume(){
        if(mlstFrameRes != null && !mlstFrameRes.isEmpty()) {
            if (mlstFrameRes.get(0) != null) {
                return mlstFrameRes.get(0).nBgmVolume;
            }
        }
        return -1;
    }

    /**
     * Maps each preset's template index to its clip data. Because the list is sorted by descending
     * index, walking it backwards visits ascending indexes. An empty preset list returns null
     * rather than an empty map, since the map is created only inside the loop.
     */
    public HashMap<Integer,MediaData> getAllPreLoadData(){
        if(mlstPresetRes == null){
            return null;
        }
        HashMap<Integer,MediaData> map = null;
        for (int i = mlstPresetRes.size() - 1; i >= 0; i--) {
            if(map == null){
                map = new HashMap<>();
            }
            PresetResData item = mlstPresetRes.get(i);
            MediaBean resData = item.mediaBean;
            MediaData mediaData = new MediaData();
            // Reuses the media data filled during parsing; the fallback fills fresh data from the
            // bean, with type 0 as a video and type 1 through fillVideoWithEnd using the preset
            // duration.
            if(resData.mediaData != null){
                mediaData = resData.mediaData;
            }else {
                if (resData.type == 0) {
                    AlbumSelectUtils.getInstance().fillFromVideo(mediaData, resData);
                } else if (resData.type == 1) {
                    AlbumSelectUtils.getInstance().fillVideoWithEnd(mediaData, resData, item.lDuration);
                }
            }
            // Negative indexes are left out; parsing already drops them, so this only guards data
            // added some other way.
            if (item.index >= 0 ) {
                mediaData.bPresetRes = true;
                map.put(item.index,mediaData);
            }
        }
        return map;
    }

    /**
     * Seek time of the first adaptable ASS entry, or -1 when there is none or the editable text is
     * empty.
     */
    public long getEditableSubtitleSeekTime(){
        for(int i =0 ;i < mAssSubtitlesGroup.size();i++){
            QhAss assItem = mAssSubtitlesGroup.get(i);
            if (assItem.IsAdaptable == 1 && !TextUtils.isEmpty(mFirstSubtitle)) {
                return assItem.seektime;
            }
        }
        return -1;
    }

    /**
     * Project JSON as last read, either plain or decrypted.
     */
    public String getJson(){
        return mStrJson;
    }

    /**
     * Minimum item count from minPlaylistCount, or the re-select list size for type 14 and draft
     * templates.
     */
    public int getMinCount(){
        return mMinResCount;
    }

    /**
     * Unzips test.zip under rootDir into a test folder and parses its project.json with a fresh
     * TemplateData; an unzip failure is only logged, and when project.json is missing only
     * mTemplateData is reset.
     */
    public void readLocalTest(){
        String zipFilePath = MaterialPaths.rootDir + "test.zip";
        String destDirectory = MaterialPaths.rootDir + "test";

        try {
            ZipUtil.unzip(zipFilePath, destDirectory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTemplateData = new TemplateData();
        File projectfile = new File(destDirectory, "project.json");
        if (!projectfile.exists()) return;

        File file = new File(destDirectory, "project.json");
        if(file.exists()){
            mStrJson = FileUtil.readFile(file);
            parseTemplateResData();
        }
    }

    /**
     * Current limit for the editable subtitle text, 16 unless the template sets one.
     */
    public int getMaxTitleTextCount() {
        return mMaxTitleTextCount;
    }

    /**
     * Restores the converter from the template data and JSON the editor has cached instead of
     * reading project.json, yet still requires that file in rootDir + filemd5 and returns null
     * without it.
     */
    public TemplateData readByCache(Activity activity) {
        mActivity = activity;
        mTemplateData = editor_context.getInstance().getTemplateData();
        String folderPath = MaterialPaths.rootDir + mTemplateData.filemd5 + File.separator;
        File projectfile = new File(folderPath, "project.json");
        if (!projectfile.exists()) return null;

        if(TextUtils.isEmpty(mFolderPath)){
            if(TextUtils.isEmpty(mTemplateData.filemd5)) {
                mFolderPath = MaterialPaths.rootDir + "test" + File.separator;
            }else{
                mFolderPath = MaterialPaths.rootDir + mTemplateData.filemd5 + File.separator;
            }
        }
        // The cached JSON is used as is, with no decryption step, so it must already be plain JSON
        // for parseTemplateResData to succeed.
        mStrJson = editor_context.getInstance().getTemplateJson();
        parseTemplateResData();
        if(mAssSubtitlesGroup != null && mAssSubtitlesGroup.size() > 0)
        {
            // A Handler made here uses the calling thread's looper, so font and ASS preparation
            // runs after the current message on that thread, and then the group goes to the
            // editor.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleAssFileInfo();
                    editor_context.getInstance().setAssSubtitles(mAssSubtitlesGroup);
                    editor_context.getInstance().pauseAndRelease();
                }
            });
        }
        return mTemplateData;
    }

    /**
     * Plain template read: the same as the three-argument overload with intoNormalEdit false.
     */
    public boolean readFile(Activity activity, TemplateData templateData) {
        return readFile(activity,templateData, false);
    }

    /** Reads the project of a draft file, as readLocalTest reads the unpacked test project. */
    public boolean readFile(Activity activity, String projectPath) {
        mActivity = activity;
        mTemplateData = new TemplateData();
        File file = new File(projectPath);
        if (!file.exists()) return false;
        mStrJson = FileUtil.readFile(file);
        parseTemplateResData();
        return true;
    }

    /**
     * Loads project.json for templateData and dispatches it: draft-marked projects go to
     * dealDraftToTemplate or dealDraftToDraft, and all others go to parseTemplateResData. It
     * returns false only when project.json is missing or a draft branch fails; on the plain path
     * it returns true even when parsing failed, so the parse result shows only in the fields.
     */
    public boolean readFile(Activity activity, TemplateData templateData, boolean intoNormalEdit) {
        mActivity = activity;
        mTemplateData = templateData;
        // mFolderPath is set only when empty, to rootDir plus filemd5, or rootDir plus test when
        // filemd5 is empty.
        if(TextUtils.isEmpty(mFolderPath)) {
            if(TextUtils.isEmpty(mTemplateData.filemd5)) {
                mFolderPath = MaterialPaths.rootDir + "test" + File.separator;
            }else{
                mFolderPath = MaterialPaths.rootDir + mTemplateData.filemd5 + File.separator;
            }
        }

        // The lookup always uses rootDir + filemd5, independent of mFolderPath; for example,
        // filemd5 abc reads rootDir/abc/project.json.
        String folderPath = MaterialPaths.rootDir + mTemplateData.filemd5 + File.separator;
        File file = new File(folderPath, "project.json");
        if (!file.exists()) return false;
        mStrJson = FileUtil.readFile(file);
        // When ImageUtils.isSupported(false) holds, or the YUV library check passes and the title
        // equals one of three fixed titles, the JSON is replaced by the project under
        // TemplateFromDraftHelper.project_path, the type is forced to 13, and that folder becomes
        // mDir and the folder for the draft branches.
        if ((ImageUtils.isSupported(false) || ImageUtils.isYuvLibAvailableCheck()) && (ImageUtils.isSupported(false) || "Keep Your卡点".equals(mTemplateData.title) || "AI抠像模板".equals(mTemplateData.title) || "淘宝双十一".equals(mTemplateData.title))) {
            String path = TemplateFromDraftHelper.project_path + File.separator + "project.json";
            file = new File(path);
            mStrJson = FileUtil.readFile(file);
            TemplateLogger.logFormatted("tpl_template_compose", "debug json: %s", mStrJson);
            mTemplateData.templatetype = 13;
            folderPath = TemplateFromDraftHelper.project_path;
            mDir = folderPath;
        }

        ImageUtils.isYuvLibAvailableCheck();

        // Parses once to read the draft marks; a JSONException leaves jo null.
        JSONObject jo = null;
        try {
            jo = new JSONObject(mStrJson);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // 明文解析失败时按加密内容解密
        if(null == jo){
            mStrJson = EncryptUtil.decryptStr(mStrJson,"YOUR_TEMPLATE_DECRYPT_KEY");
        }
        // Second attempt on the decrypted text; if it also fails, jo stays null, both draft marks
        // stay false and the plain path below runs.
        if(null == jo){
            try {
                jo = new JSONObject(mStrJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean isDraftToTemplate = false;
        boolean isDraftToDraft = false;
        if (null != jo) {
            isDraftToTemplate = jo.optBoolean("DraftToTemplateMark", false); // 草稿转模板标志
            isDraftToDraft = jo.optBoolean("DraftToDraftMark", false); // 草稿转草稿标志
        }

        ImageUtils.isYuvLibAvailableCheck();
        // Type 12 with the template mark only counts the items to re-pick.
        if (isDraftToTemplate && mTemplateData.templatetype == 12) {
            mDir = folderPath;
            return dealDraftToTemplate(file, jo);
        } else if (isDraftToDraft && mTemplateData.templatetype == 13 && intoNormalEdit) {
            mDir = folderPath;
            return dealDraftToDraft(file, jo);
        } else if (isDraftToDraft && isDraftToTemplate && mTemplateData.templatetype == 13 && !intoNormalEdit) {
            mDir = folderPath;
            mTemplateData.templatetype = 12;
            return dealDraftToTemplate(file, jo);
        }

        // Type 14 needs the re-select list to exist before parsing, because parseTemplateResData
        // appends playlist and non-preset pip entries only to a non-null list.
        if (mTemplateData.templatetype == 14) {
            mDraftTemplateReSelectDataList = new ArrayList<>();
        }

        parseTemplateResData();
        return true;
    }

    /**
     * Fills the fields from mStrJson and needs mTemplateData set. Any exception, including
     * malformed JSON, returns false and skips the preset sort and the type 14 count at the end.
     * Subtitle and face paths resolve against mFolderPath, but preset and frame paths resolve
     * against rootDir + filemd5.
     */
    private boolean parseTemplateResData(){
        try {
            JSONObject jo;
            jo = new JSONObject(mStrJson);

            jo.optInt("MinVersion");
            try {
                coverTime = jo.optInt("coverTime");
            }catch (Exception e){
                e.printStackTrace();
            }

            // Support is granted once the JSON parses; this path does not compare the version
            // field.
            mSupport = true;

            // The template size values go into static fields of AlbumSelectUtils, so the most
            // recent parse sets them for every user of that class; widthRatio is the quotient of
            // the two.
            AlbumSelectUtils.heightRatio = jo.optInt("videoWidth");
            AlbumSelectUtils.scaleRatio = jo.optInt("videoHight");
            AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;

            mMinResCount = jo.optInt("minPlaylistCount");
            mFC_pip_cover_path = jo.optString("cover","");
            mbodySegType = jo.optInt("bodySeg", 0);
            if(mbodySegType == 0)
                isBodySeg = false;
            else
                isBodySeg = true;

            // A non-empty playlist fixes the item count at its length and records each slot's
            // duration.
            JSONArray jaPlayList = jo.optJSONArray("playlist");
            if(jaPlayList != null && jaPlayList.length() > 0){
                //必须固定个素材的情况
                mResCount= jaPlayList.length();
                for(int nIndex = 0;nIndex < jaPlayList.length(); nIndex++){
                    JSONObject joItem = jaPlayList.optJSONObject(nIndex);
                    if(joItem != null){
                        long during = joItem.optLong("duration", 0);
                        mlstResFixDuration.add(during);
                        if (mDraftTemplateReSelectDataList != null) {
                            DraftTemplateReSelectData resSelectData = new DraftTemplateReSelectData();
                            resSelectData.during = during;
                            mDraftTemplateReSelectDataList.add(resSelectData);
                        }
                    }
                }
            }else if(mTemplateData.templatetype == 1 || mTemplateData.templatetype == 7){
                if(mTemplateData.templatetype == 1){
                    if(!isBodySeg)
                        return false;
                    mResCount = 1;
                }
                return false;
            }

            JSONArray jaPresetList = jo.optJSONArray("presetList");
            if(jaPresetList != null && jaPresetList.length() > 0){
                mlstPresetRes.clear();
                for(int nIndex = 0;nIndex < jaPresetList.length(); nIndex++) {
                    JSONObject joItem = jaPresetList.optJSONObject(nIndex);
                    if (joItem != null) {
                        PresetResData data = new PresetResData();
                        data.index = joItem.optInt("index",-1);
                        data.lDuration = joItem.optLong("duration",0);
                        data.type = joItem.optString("type","video");
                        data.editable = joItem.optInt("editable",0);
                        // Preset paths resolve against rootDir + filemd5, and the first element of
                        // pathList takes priority over path.
                        String strFolder = MaterialPaths.rootDir + mTemplateData.filemd5 + File.separator;
                        JSONArray jaPathList = null;
                        if(joItem.has("pathList")){
                            jaPathList = joItem.optJSONArray("pathList");
                        }
                        if(jaPathList != null && jaPathList.length() > 0){
                            data.path = strFolder + jaPathList.get(0);
                        }else{
                            data.path = strFolder + joItem.optString("path");
                        }
                        // Entries without a valid index or a positive duration are dropped; for
                        // example, index 2 with duration 0 never becomes a preset.
                        if(data.index < 0 || data.lDuration <= 0){
                            //数据有问题
                            continue;
                        }
                        data.mediaBean.path = data.path;
                        data.mediaBean.duration = data.lDuration;
                        // Only the type string video maps to bean type 0; an absent type defaults
                        // to video, and any other value maps to 1.
                        if ("video".equals(data.type)) {
                            data.mediaBean.type = 0;
                        } else {
                            data.mediaBean.type = 1;
                        }

                        // Media data is filled during parsing, so the builders can insert presets
                        // without filling them again.
                        data.mediaBean.mediaData = new MediaData();
                        if (data.mediaBean.type == 0) {
                            AlbumSelectUtils.getInstance().fillFromVideo(data.mediaBean.mediaData, data.mediaBean);
                        } else if (data.mediaBean.type == 1) {
                            AlbumSelectUtils.getInstance().fillVideoWithEnd(data.mediaBean.mediaData, data.mediaBean, data.lDuration);
                        }

                        JSONObject jo_extraInfo =  joItem.optJSONObject("extraInfo");
                        if(jo_extraInfo != null) {
                            // extraInfo adds template settings to the clip, resolved against the
                            // same folder.
                            data.mediaBean.mediaData.fillTemplateInfo(jo_extraInfo, strFolder);
                        }

                        data.mediaBean.mediaData.bPresetRes = true;
                        if(data.editable == 1){
                            data.mediaBean.mediaData.bPresetEditable = true;
                        }else{
                            data.mediaBean.mediaData.bPresetEditable = false;
                        }
                        data.mediaBean.mediaData.strPresetPath = data.path;
                        mlstPresetRes.add(data);
                    }
                }
            }
            // Frame resources are cleared on every parse, even when the JSON has no framresList.
            mlstFrameRes.clear();
            JSONArray jaFrameList =  jo.optJSONArray("framresList");
            if(jaFrameList != null && jaFrameList.length() > 0){
                for(int nIndex = 0;nIndex < jaFrameList.length(); nIndex++) {
                    JSONObject joItem = jaFrameList.optJSONObject(nIndex);
                    if (joItem != null) {
                        FrameResData data = new FrameResData();
                        String strPath = "";
                        // video wins over pic when both keys exist; with neither, the path is just
                        // the folder and the type stays null, which maps to bean type 1.
                        if(joItem.has("video")){
                            strPath = joItem.optString("video");
                            data.type = "video";
                        }else if(joItem.has("pic")){
                            strPath = joItem.optString("pic");
                            data.type = "pic";
                        }
                        data.nVideoVolume = joItem.optInt("soundVolume", 100);
                        data.nBgmVolume  = joItem.optInt("bgmVolume", 100);
                        String strFolder = MaterialPaths.rootDir + mTemplateData.filemd5 + File.separator;
                        data.path = strFolder + strPath;
                        data.mediaBean.path = data.path;
                        if ("video".equals(data.type)) {
                            data.mediaBean.type = 0;
                        } else {
                            data.mediaBean.type = 1;
                        }
                        mlstFrameRes.add(data);
                    }
                }
            }

            // The first item's text becomes the editable subtitle, and the maxTextLen of the last
            // non-null item is the one that remains.
            JSONArray jaSubtitleList = jo.optJSONArray("subtitlelist");
            if(jaSubtitleList != null && jaSubtitleList.length() > 0){
                for(int nIndex = 0;nIndex < jaSubtitleList.length(); nIndex++) {
                    JSONObject joItem = jaSubtitleList.optJSONObject(nIndex);
                    if (joItem != null && nIndex == 0) {
                            mFirstSubtitle = joItem.optString("text");
                    }
                    if (joItem != null) {
                        mMaxTitleTextCount = joItem.optInt("maxTextLen", 16);
                    }
                }
            }

            // For each ASS entry, assPath and assDefaultPath start out equal; handleAssFileInfo
            // and changeAssEditableSubtitle later move assPath to a modify_ copy, while
            // assDefaultPath keeps the source.
            mAssSubtitlesGroup.clear();
            JSONArray jaAssSubtitlesList = jo.optJSONArray("asssubconfig");
            if (jaAssSubtitlesList != null && jaAssSubtitlesList.length() > 0) {
                for (int nIndex = 0; nIndex < jaAssSubtitlesList.length(); nIndex++) {
                    // getJSONObject throws on a non-object entry, which aborts the whole parse
                    // with false.
                    JSONObject jsonobject = jaAssSubtitlesList.getJSONObject(nIndex);
                    if (jsonobject != null) {
                        QhAss  qhAssSubtitle = new QhAss();
                        qhAssSubtitle.assPath = mFolderPath + jsonobject.optString("filePath");
                        qhAssSubtitle.assDefaultPath = mFolderPath + jsonobject.optString("filePath");
                        qhAssSubtitle.assFileName = jsonobject.optString("filePath");
                        qhAssSubtitle.fontName = jsonobject.optString("fontPath");
                        qhAssSubtitle.IsAdaptable = jsonobject.optInt("IsAdaptable", 0);
                        // An adaptable entry overrides the subtitlelist text and length limit;
                        // when there are several, the last one wins.
                        if (qhAssSubtitle.IsAdaptable == 1) {
                            mMaxTitleTextCount = jsonobject.optInt("maxLens", 16);
                            qhAssSubtitle.defaultText = jsonobject.optString("Text");
                            mFirstSubtitle= qhAssSubtitle.defaultText;
                        }
                        qhAssSubtitle.seektime = jsonobject.optInt("seektime", 0);
                        mAssSubtitlesGroup.append(qhAssSubtitle);
                    }
                }
            }

            // Type-specific data: type 2 reads face-change info, and types 4, 5 and 14 recount the
            // items the user must supply.
            if(mTemplateData.templatetype == 2){
                parseChangeFaceInfo(jo);
            }else if(mTemplateData.templatetype == 4){
                // Type 4 requires one item per pip entry that carries editableInfo; for example,
                // three pips of which two have editableInfo give 2.
                mResCount = 0;
                JSONArray pipList = jo.optJSONArray("pipList");
                if(pipList != null && pipList.length()>0) {
                    for (int nIndex = 0; nIndex < pipList.length(); nIndex++) {
                        JSONObject joItem = pipList.getJSONObject(nIndex);
                        if(joItem.optJSONObject("editableInfo") != null){
                            mResCount = mResCount + 1;
                        }
                    }
                }
            }else if(mTemplateData.templatetype == 5){
                // Type 5 frame templates need exactly one user item, matching the size check in
                // setSelResListByFrame.
                mResCount = 1;
            } else if(mTemplateData.templatetype == 14){
                // 模板中设置的可替换素材。
                JSONArray pipList = jo.optJSONArray("pipList");
                if(pipList != null && pipList.length()>0) {
                    for (int nIndex = 0; nIndex < pipList.length(); nIndex++) {
                        JSONObject joItem = pipList.getJSONObject(nIndex);
                        JSONObject preset = joItem.optJSONObject("editableInfo");
                        // Each non_preset pip adds a re-select entry whose length is endTime minus
                        // startTime (2000 to 5000 gives 3000), after the playlist entries added
                        // above.
                        long startTime = joItem.optLong("startTime", 0);
                        long endTime = joItem.optLong("endTime", 0);
                        boolean editable = joItem.optBoolean("editable", false);
                        boolean nonPreset = joItem.optBoolean("non_preset", false);
                        long during = endTime - startTime;
                        if (mDraftTemplateReSelectDataList != null && nonPreset) {
                            DraftTemplateReSelectData resSelectData = new DraftTemplateReSelectData();
                            resSelectData.during = during;
                            resSelectData.pip = true;
                            mDraftTemplateReSelectDataList.add(resSelectData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // For type 14, both counts equal the re-select list size; for example, 3 playlist slots
        // plus 1 non-preset pip give 4.
        if (mTemplateData.templatetype == 14 && mDraftTemplateReSelectDataList != null) {
            mResCount = mMinResCount = mDraftTemplateReSelectDataList.size();
        }
        if(!mlstPresetRes.isEmpty()){
            // Sorts by descending index, so indexes 0, 2, 1 become 2, 1, 0. The builders walk the
            // list from its end and insert 0, then 1, then 2, so each insertion position already
            // exists when it is reached.
            Comparator comp = new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    PresetResData p1 = (PresetResData) o1;
                    PresetResData p2 = (PresetResData) o2;
                    return p2.index - p1.index;
                }
            };
            Collections.sort(mlstPresetRes,comp);
        }
        return true;
    }

    // 草稿转模板
    private boolean dealDraftToTemplate(File file, JSONObject jo) {
        mTemplateFromDraft = new TemplateFromDraftHelper();

        String folderPath = file.getAbsolutePath();
        mDraftTemplateReSelectDataList = mTemplateFromDraft.analysisReSelectData(folderPath);
        if (mDraftTemplateReSelectDataList != null && mDraftTemplateReSelectDataList.size() > 0) {
            int minVersion = jo.optInt("MinVersion");
            try {
                coverTime = jo.optInt("coverTime");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (minVersion <= 108) {
                mSupport = true;
            }
            mMinResCount = mDraftTemplateReSelectDataList.size();
            mResCount = mDraftTemplateReSelectDataList.size();
            return true;
        } else {
            ToastUtils.showToast("模板中没有可以替代的素材");
            return false;
        }
    }

    // 草稿转草稿
    private boolean dealDraftToDraft(File file, JSONObject jo) {

        int minVersion = jo.optInt("MinVersion");
        try {
            coverTime = jo.optInt("coverTime");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (minVersion <= 108) {
            mSupport = true;
        }

        DraftTemplateData draftTemplateData = new DraftTemplateData();
        draftTemplateData.mediaDataList = mTemplateData.get_mediaDataList();
        draftTemplateData.mTemplateFileConverter = this;
        draftTemplateData.intoNormalEdit = true;
        // 是否为模板草稿
        draftTemplateData.intoTemplateTab = false;
        draftTemplateData.folderPath = getDir();
        editor_context.getInstance().loadProject("", "", draftTemplateData);
        return true;
    }

    /**
     * Reads face-change data for type 2 templates. Each qutui_list entry with a qutui_pipe object
     * overwrites the face paths, the preset offsets and mFcPip, and each entry with a subtitlelist
     * rebuilds both subtitle stickers, so the last such entry wins.
     */
    private void parseChangeFaceInfo(JSONObject json){
        if(json != null) {
            JSONArray changeFaceList = json.optJSONArray("qutui_list");
            if (changeFaceList != null && changeFaceList.length() > 0) {
                for (int a = 0; a < changeFaceList.length(); a++) {
                    JSONObject jo = changeFaceList.optJSONObject(a);
                    if (jo != null) {
                        JSONObject clip = jo.optJSONObject("qutui_pipe");
                        if(clip != null){
                            mFC_bg_face_path = jo.optString("preview_image");
                            mFC_thumb_face_path = jo.optString("thum_image");
                            mFC_preset_notify_path = jo.optString("face_preset");
                            translateX_pre = jo.optInt("translateX_pre", 0);
                            translateY_pre = jo.optInt("translateY_pre", 0);
                            width_pre = jo.optInt("width_pre",0);
                            height_pre = jo.optInt("height_pre",0);
                            // A new sticker is created even when the clip's range is empty; it is
                            // configured only when endTime exceeds startTime.
                            mFcPip = new PIPVideoSticker();
                            long startTime = clip.optLong("startTime", 0);
                            long endTime = clip.optLong("endTime", 0);
                            long duration = endTime - startTime;
                            if(duration > 0) {
                                // The sticker starts at the clip's startTime on the timeline and
                                // uses the source range from 0 to its length; for example, 4000 to
                                // 9000 gives offset 4000 and range 0 to 5000.
                                mFcPip.setPlayOffsetTime(clip.optLong("startTime"));
                                mFcPip.setRange(0, 0 + duration);
                                mFcPip.setWidth(clip.optInt("width", 0));
                                mFcPip.setHeight(clip.optInt("height", 0));
                                mFcPip.setTranslateX(clip.optInt("translateX", 0));
                                mFcPip.setTranslateY(clip.optInt("translateY", 0));
                                mFcPip.bFaceMode = true;
                                mFcPip.mStrFaceJsonPath = mFolderPath + clip.optString("android_antimation_json_path");
                                int combile = clip.optInt("layerCombine", 0);
                                // Only ordinals strictly between NORMAL and LAYER_COMBINE_MAX
                                // select a blend mode; any other value keeps the sticker's
                                // default.
                                if(combile > QhLayerCombine.NORMAL.ordinal() && combile < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                                    mFcPip.setLayerCombine(QhLayerCombine.values()[combile]);
                                }
                                int layerIntensity = clip.optInt("layerIntensity", 0);
                                // Intensity is applied only within 1 to 100; 0, negative and
                                // larger values are ignored.
                                if (layerIntensity > 0 && layerIntensity <= 100) {
                                    mFcPip.setLayerIntensity(layerIntensity);
                                }
                            }
                        }
                        JSONArray subTitleList = jo.optJSONArray("subtitlelist");
                        if(subTitleList != null && subTitleList.length() > 0){
                            mFC_bg_subtitle_path = jo.optString("preview_image");
                            mFC_thumb_subtitle_path = jo.optString("thum_image");
                            JSONObject k = subTitleList.optJSONObject(0);
                            mFcSubtitle = new SubtitleSticker();
                            mFcSubtitle.parseJSON(k);
                            mFcSubtitle.faceTitleMaxSize = k.optInt("maxTextLen", -1);
                            // The font and the property JSON are applied only when both files
                            // exist, so a sticker never gets one without the other.
                            String stfont = mFolderPath + k.optString("fontPath");
                            String strJson = mFolderPath + k.optString("json_path");
                            if(FileUtil.isFileExist(stfont) && FileUtil.isFileExist(strJson)) {
                                mFcSubtitle.setFontTypefacePath(stfont);
                                mFcSubtitle.setTextJsonPropertyPath(strJson);
                            }

                            // The second sticker is parsed from the same JSON item, so both start
                            // identical until setFcSubtitleText edits the first.
                            mFcSubtitleSave = new SubtitleSticker();
                            mFcSubtitleSave.parseJSON(k);

                            mFcSubtitleSave.faceTitleMaxSize = k.optInt("maxTextLen", -1);
                            String strFontSave = mFolderPath + k.optString("fontPath");
                            String strSaveJson = mFolderPath + k.optString("json_path");
                            if(FileUtil.isFileExist(strFontSave) && FileUtil.isFileExist(strSaveJson)) {
                                mFcSubtitleSave.setFontTypefacePath(strFontSave);
                                mFcSubtitleSave.setTextJsonPropertyPath(strSaveJson);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the font cache folder under the fontconfig directory, creating it if missing;
     * fonts.conf names it as the cache location.
     */
    private String createFontCacheFolder(){
        String fontcacheFolder = MaterialPaths.getDirPath("fontconfig") + ".fontconfig";
        if(!FileUtil.isFileExist(fontcacheFolder)){
            FileUtil.createDir(fontcacheFolder);
        }
        return fontcacheFolder;
    }

    /**
     * Prepares ASS files for rendering: copies each entry's font into mFolderPath/font_ass, writes
     * one fonts.conf that points at that folder and at the cache folder, and sets its path on
     * every entry. It also writes a modify_ copy for the adaptable entry when the editable text
     * differs from the default. Its callers run it from an AsyncTask or a posted message.
     */
    private void handleAssFileInfo() {
        String fontcacheFolder = createFontCacheFolder();
        String strFontsConfPath = "";
        String strAssSubtitlesfont = "";
        for(int i =0 ;i < mAssSubtitlesGroup.size();i++){
            QhAss assItem = mAssSubtitlesGroup.get(i);
            String fontName = mFolderPath + assItem.fontName;
            strAssSubtitlesfont = mFolderPath + "font_ass";
            if(!FileUtil.isFileExist(strAssSubtitlesfont)){
                FileUtil.createDir(strAssSubtitlesfont);
            }
            // The font is copied only when the target resolves inside font_ass and is not already
            // there, so a second call reuses the earlier copy.
            String fontTarget = strAssSubtitlesfont + File.separator + assItem.fontName;
            if(isInsideFolder(strAssSubtitlesfont, fontTarget) && !FileUtil.isFileExist(fontTarget)){
                FileUtil.copyFile(fontName,fontTarget);
            }

            // The asset template is read once per converter and kept in mstrFontsConfContent.
            if(TextUtils.isEmpty(mstrFontsConfContent)) {
                mstrFontsConfContent =AssetUtils.readAssetText("fonts.conf");
            }
            // fonts.conf is written once per call: the first entry writes it with xxxx replaced by
            // the font folder and yyyy by the cache folder, and later entries reuse the path. If
            // the content is empty, nothing is written and that entry's configPath stays empty.
            if(TextUtils.isEmpty(strFontsConfPath)) {
                String fontsConfContent = mstrFontsConfContent.replace("xxxx", strAssSubtitlesfont).replace("yyyy",fontcacheFolder);
                File file = new File(mFolderPath, "fonts.conf");
                if(!TextUtils.isEmpty(fontsConfContent)) {
                    FileUtil.writeFile(file, fontsConfContent);
                    strFontsConfPath = mFolderPath + "fonts.conf";
                }
            }

            assItem.configPath = strFontsConfPath;
            // The adaptable entry is rewritten only when the editable text differs from its
            // default, ignoring case, and the modify_ target lies inside mFolderPath; otherwise
            // assPath stays as parsed or as last set.
            if (assItem.IsAdaptable == 1 && !TextUtils.isEmpty(mFirstSubtitle)) {
                String modifyPath = mFolderPath + "modify_" + assItem.assFileName;
                if (mFirstSubtitle.compareToIgnoreCase(assItem.defaultText) != 0 && isInsideFolder(mFolderPath, modifyPath)) {
                    AssFileLoader assFileLoader = new AssFileLoader();
                    assFileLoader.readFile(assItem.assDefaultPath);
                    assFileLoader.modifyText(assItem.defaultText,mFirstSubtitle);
                    assItem.assPath = modifyPath;
                    assFileLoader.saveFile(assItem.assPath);
                }
            }
        }
    }

    /**
     * Tests whether path resolves strictly inside folder. Both paths are made canonical, resolving
     * .. segments and links, and the separator suffix keeps sibling prefixes from matching. With
     * folder /a/b, /a/b/x.ass is inside, but /a/bc/x.ass, /a/b/../c.ass and /a/b itself are not. A
     * null path or an IOException gives false, and an empty folder stands for the current
     * directory.
     */
    private static boolean isInsideFolder(String folder, String path) {
        if (path == null) {
            return false;
        }
        try {
            String base = new File(TextUtils.isEmpty(folder) ? "." : folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public String getDir() {
        return mDir;
    }

    public List<DraftTemplateReSelectData> getDraftTemplateReSelectDataList() {
        return mDraftTemplateReSelectDataList;
    }

    /**
     * Builds the clip list of a face-change template from preset clips alone, then lays the
     * template out with mFcSubtitleSave and opens the packaging fragment. A missing mFcPip only
     * shows a toast, and the build still continues.
     */
    public void setFcSel(final Activity activity) {
        if(mFcPip == null){
            ToastUtils.showToast(AssetUtils.getString(R.string.mb_select_pic));
        }
        ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
        mlstSelRes.clear();
        // The shared ValueHolder gets the current time at the start of each build, as in every
        // builder here.
        ValueHolder.value = System.currentTimeMillis();
        EditorController.getInstance().getClipList().clear();

        for (int i = mlstPresetRes.size() - 1; i >= 0; i--) {
            PresetResData item = mlstPresetRes.get(i);
            MediaBean resData = item.mediaBean;
            MediaData mediaData = new MediaData();
            if(resData.mediaData != null){
                mediaData = resData.mediaData;
            }else {
                if (resData.type == 0) {
                    AlbumSelectUtils.getInstance().fillFromVideo(mediaData, resData);
                } else if (resData.type == 1) {
                    AlbumSelectUtils.getInstance().fillVideoWithEnd(mediaData, resData, item.lDuration);
                }
            }
            // Insertion keeps template positions and skips any index above the current size; for
            // example, presets 0 and 2 with no other clips yield only preset 0, because 2 is
            // beyond size 1.
            if (item.index >= 0 && item.index <= mlstSelRes.size()) {
                mediaData.bPresetRes = true;
                mlstSelRes.add(item.index, mediaData);
            }
        }

        // The project is cleared after the list is assembled and before the renumbered clips are
        // copied into the editor list.
        editor_context.getInstance().clearProject(false);
        //将mlstSelRes转换成Clib加入到
        for(int i = 0;i < mlstSelRes.size();i++) {
            mlstSelRes.get(i).index = i;
            EditorController.getInstance().getClipList().add(mlstSelRes.get(i));
        }

        // mDir gets its default only when empty, and a new flow log file is started alongside it.
        if(TextUtils.isEmpty(mDir)){
            FlowLogToFile.getInstance().createNewFileLog();
            if(TextUtils.isEmpty(mTemplateData.filemd5)) {
                mDir = MaterialPaths.rootDir + "test" + File.separator;
            }else{
                mDir = MaterialPaths.rootDir + mTemplateData.filemd5 + File.separator;
            }
        }
        // The edited text moves into the save sticker, which is the one passed to templateToList.
        if(mFcSubtitle != null && mFcSubtitleSave != null)
            mFcSubtitleSave.setText(mFcSubtitle.getText());
        editor_context.getInstance().templateToList(this, mFcSubtitleSave,null,new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(mBg))
                    editor_context.getInstance().setBgColor(mBg);
                Fragment_Packaging_Template frag = new Fragment_Packaging_Template();
                frag.setContext(mActivity);
                frag.setTemplateFileConvert(TemplateFileConverter.this);
                frag.setEditableSubtitleText(mFirstSubtitle);
                FragmentRouter.showFragment(frag,0,0,0,0);
                sendEvent();
            }
        });
    }

    /**
     * Rebuilds the clip list from media beans for a template restored through readByCache. Beans
     * become media data, playlist slots and the effect list are applied, presets are inserted and
     * the first subtitle sticker gets the editable text. MLT data is then reset with a callback
     * that sets clip scaling, writes settings and opens the fragment; the optional Boolean is the
     * previous watermark state for that fragment.
     */
    public void updateSelResListFromCache(List<MediaBean> resList, Activity activity,Boolean... haveWaterMark) {
        Boolean temp_haveWaterMark = null;
        if (haveWaterMark != null && haveWaterMark.length > 0)
            temp_haveWaterMark = (Boolean) haveWaterMark[0];
        Logger2.i(Logger2.disabled?"":"210416t-TemplateFileConverter-updateSelResListFromCache-resList.size()->" + resList.size());
        ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
        mlstSelRes.clear();
        EditorController.getInstance().getClipList().clear();
        for(int i = 0;i < resList.size();i++) {
            MediaBean  resData = resList.get(i);
            MediaData mediaData = new MediaData();
            if (resData.type == 0) {
                AlbumSelectUtils.getInstance().fillFromVideo(mediaData, resData);
            } else if (resData.type == 1) {
                AlbumSelectUtils.getInstance().fillFromImage(mediaData, resData);
            }
            // Beans whose fill produced no path are dropped, so the items after them move up a
            // slot.
            if(!TextUtils.isEmpty(mediaData.path)) {
                mlstSelRes.add(mediaData);
            }
        }

        String folderPath = MaterialPaths.rootDir + mTemplateData.filemd5 + File.separator;

        //从project.json 解析数据
        JSONObject joProject = null;
        try {
            joProject = new JSONObject(mStrJson);
            JSONArray jaTrackList = joProject.getJSONArray("playlist");
            if(jaTrackList == null || jaTrackList.length() == 0){
                return;
            }
            // Slots are applied only when the selection fits the playlist: 3 items and 3 slots put
            // slot i into item i, while 4 items and 3 slots apply none.
            if(mlstSelRes.size() <= jaTrackList.length()) {
                for (int j = 0; j < mlstSelRes.size(); j++) {
                    JSONObject joItem = jaTrackList.getJSONObject(j);
                    MediaData resData = mlstSelRes.get(j);
                    resData.fillTemplateInfo(joItem, folderPath);
                    // A card fills the whole picture, so its crop may take all of it.
                    resData.limitClipPerWidth = resData.limitClipPerHeight = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // If the JSON failed to parse, joProject is null and the resulting exception is caught
            // here, so effects are skipped.
            if (joProject.has("effectlist")) {
                for (int j = 0; j < mlstSelRes.size(); j++) {
                    MediaData resData = mlstSelRes.get(j);
                    resData.fillTemplateEffectInfo(joProject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //预置预览图片处理
        for (int i = mlstPresetRes.size() - 1; i >= 0; i--) {
            PresetResData item = mlstPresetRes.get(i);
            MediaBean resData = item.mediaBean;
            MediaData mediaData = new MediaData();
            if(resData.mediaData != null){
                mediaData = resData.mediaData;
            }else {
                if (resData.type == 0) {
                    AlbumSelectUtils.getInstance().fillFromVideo(mediaData, resData);
                } else if (resData.type == 1) {
                    AlbumSelectUtils.getInstance().fillVideoWithEnd(mediaData, resData, item.lDuration);
                }
            }
            if (item.index >= 0 && item.index <= mlstSelRes.size()) {
                mediaData.bPresetRes = true;
                mlstSelRes.add(item.index, mediaData);

            }
        }

        // Only the first SubtitleSticker found in the editor's map gets the text; the map's
        // iteration order decides which one that is.
        if(!TextUtils.isEmpty(mFirstSubtitle)){
            Map<Integer,BaseSticker> map = editor_context.getInstance().getStickerMap();
            for(Map.Entry<Integer,BaseSticker> entry : map.entrySet()){
                BaseSticker mb = entry.getValue();
                if(mb instanceof SubtitleSticker) {
                    ((SubtitleSticker) mb).setText(mFirstSubtitle);
                    break;
                }
            }
        }

        editor_context.getInstance().getClipList().clear();
        //将mlstSelRes转换成Clib加入到
        for(int i = 0;i < mlstSelRes.size();i++) {
            mlstSelRes.get(i).index = i;
            EditorController.getInstance().getClipList().add(mlstSelRes.get(i));
            Logger2.i(Logger2.disabled?"":"210416t-TemplateFileConverter-updateSelResListFromCache-n->" + i+"-mStartTransition->"+mlstSelRes.get(i).mStartTransition+"-getTemplateDuring->"+ mlstSelRes.get(i).getTemplateDuring());
        }
        Logger2.i(Logger2.disabled?"":"210416t-TemplateFileConverter-updateSelResListFromCache-mlstSelRes.size()->" + mlstSelRes.size());
        // With ASS configs, file preparation runs in the background first and the reset follows in
        // onPostExecute; without them, the reset starts at once. Both callbacks act only on
        // OnMainRunnerUpdate.
        if(mAssSubtitlesGroup != null && mAssSubtitlesGroup.size() > 0) {
            Boolean finalTemp_haveWaterMark = temp_haveWaterMark;
            new AsyncTask<Void, Void, Void>() {
                 @Override
                 protected Void doInBackground(Void... params) {
                     handleAssFileInfo();
                     return null;
                 }

                 @Override
                 protected void onPostExecute(Void aVoid) {
                     Logger2.i("tpl02","TemplateFileConverter-updateSelResListFromCache-onPostExecute-01->");
                     editor_context.getInstance().resetMltDataWithDefaults(true, new UIUpdateCallback() {
                         @Override
                         public void onMltUpdateCallBack(int type, int arg1, int arg2) {
                             // Every clip is set to Clip display mode and its rotation and scale
                             // are recomputed before settings are written and the fragment opens.
                             if (MainRunner.CallBackType.getByType(type) == MainRunner.CallBackType.OnMainRunnerUpdate) {
                                 Logger2.i("tpl02","TemplateFileConverter-updateSelResListFromCache-onPostExecute-post-01->");
                                 for(int i = 0;i < EditorController.getInstance().getClipList().size();i++) {
                                     EditorController.getInstance().getClipList().get(i).scale_type = QhDisplayMode.Clip;
                                     editor_context.getInstance().dealRotateScaleByClip(EditorController.getInstance().getClipList().get(i));
                                 }
                                 VideoSettingController.getInstance().listToFile();
                                 Fragment_Packaging_Template frag = new Fragment_Packaging_Template();
                                 frag.setContext(mActivity);
                                 frag.setLastWaterMark(finalTemp_haveWaterMark);
                                 frag.setTemplateFileConvert(TemplateFileConverter.this);
                                 frag.setEditableSubtitleText(mFirstSubtitle);
                                 FragmentRouter.showFragment(frag,0,0,0,0);
                                 editor_context.getInstance().setAssSubtitles(mAssSubtitlesGroup);
                                 sendEvent();
                             }
                         }
                     }, true);
                 }
             }.execute();
         } else {
             Logger2.i("tpl02","TemplateFileConverter-updateSelResListFromCache-onPostExecute-a1->");
             Boolean finalTemp_haveWaterMark1 = temp_haveWaterMark;
             editor_context.getInstance().resetMltDataWithDefaults(true, new UIUpdateCallback() {
                 @Override
                 public void onMltUpdateCallBack(int type, int arg1, int arg2) {
                     if (MainRunner.CallBackType.getByType(type) == MainRunner.CallBackType.OnMainRunnerUpdate) {
                         Logger2.i("tpl02","TemplateFileConverter-updateSelResListFromCache-onPostExecute-post-a1->");
                         for(int i = 0;i < EditorController.getInstance().getClipList().size();i++) {
                             EditorController.getInstance().getClipList().get(i).scale_type = QhDisplayMode.Clip;
                             editor_context.getInstance().dealRotateScaleByClip(EditorController.getInstance().getClipList().get(i));
                         }
                         VideoSettingController.getInstance().listToFile();

                         Fragment_Packaging_Template frag = new Fragment_Packaging_Template();
                         frag.setContext(mActivity);
                         frag.setLastWaterMark(finalTemp_haveWaterMark1);
                         frag.setTemplateFileConvert(TemplateFileConverter.this);
                         frag.setEditableSubtitleText(mFirstSubtitle);
                         FragmentRouter.showFragment(frag,0,0,0,0);
                         sendEvent();
                     }
                 }
             }, true);
         }
    }

    /**
     * Re-applies playlist slot settings to a run of clips: resList[index] gets slot mltindex, the
     * next clip the next slot, until either list ends. For example, 4 clips, index 2, mltindex 5
     * and 6 slots update clip 2 from slot 5 and then stop at slot 6. An index outside resList
     * returns at once.
     */
    public void updateMediaDuring(List<MediaData> resList, int index, int mltindex) {
        Logger2.i(Logger2.disabled?"":"210524t-TemplateFileConverter-updateMediaDuring");
        if(resList == null || resList.size() <= 0 || index > resList.size() - 1 || index < 0){
            return;
        }

        String folderPath = MaterialPaths.rootDir + mTemplateData.filemd5 + File.separator;

        //从project.json 解析数据
        JSONObject joProject = null;
        try {
            joProject = new JSONObject(mStrJson);
            JSONArray jaTrackList = joProject.getJSONArray("playlist");
            if(jaTrackList != null && jaTrackList.length() > 0) {
                for (int i = index, j = mltindex; i < resList.size(); i++,j++) {
                    if (i > resList.size() - 1) {
                        return;
                    }
                    if (j > jaTrackList.length() - 1) {
                        return;
                    }
                    MediaData resData = resList.get(i);
                    // Times are reset from the media for videos, or to defaults for images, before
                    // the slot settings are applied with the extra true flag.
                    if(resData.type == 0) {
                        AlbumSelectUtils.getInstance().fillFromMediaData(resData);
                    }else if(resData.type == 1){
                        AlbumSelectUtils.getInstance().fillDefaultTimes(resData);
                    }

                    JSONObject joItem = jaTrackList.getJSONObject(j);
                    resData.fillTemplateInfo(joItem, folderPath, true);
                    // A failure in the effect list is logged for that clip and the loop moves on.
                    try {
                        if (joProject.has("effectlist")) {
                            resData.fillTemplateEffectInfo(joProject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger2.i(Logger2.disabled?"":"210524t-TemplateFileConverter-updateMediaDuring-i-99->"+i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds media data for one replacement bean at playlist slot index: fills it from the bean,
     * applies that slot and the effect list, sets Clip display mode and recomputes rotation and
     * scale. It returns null when the playlist is empty or index is past its end. A negative index
     * throws inside the try, so the data comes back without slot settings.
     */
    public  MediaData updateMediaBean(MediaBean resList, int index, Activity activity) {
        Logger2.i(Logger2.disabled?"":"210416t-TemplateFileConverter-updateMediaBean");
        MediaData resData0 = new MediaData();
        if (resList.type == 0) {
            AlbumSelectUtils.getInstance().fillFromVideo(resData0, resList);
        } else if (resList.type == 1) {
            AlbumSelectUtils.getInstance().fillFromImage(resData0, resList);
        }
        String folderPath = MaterialPaths.rootDir + mTemplateData.filemd5 + File.separator;
        //从project.json 解析数据
        JSONObject joProject = null;
        try {
            // The parsed project is also kept in jo_mStrJson.
            jo_mStrJson = new JSONObject(mStrJson);
            joProject = jo_mStrJson;
            JSONArray jaTrackList = joProject.getJSONArray("playlist");
            if (jaTrackList == null || jaTrackList.length() == 0) {
                return null;
            }

            if (index > jaTrackList.length() - 1) {
                return null;
            }
            resData0.fillTemplateInfo(jaTrackList.getJSONObject(index), folderPath);
            resData0.limitClipPerWidth = resData0.limitClipPerHeight = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (joProject.has("effectlist")) {
                resData0.fillTemplateEffectInfo(joProject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        resData0.scale_type = QhDisplayMode.Clip;
        editor_context.getInstance().dealRotateScaleByClip(resData0);
        return resData0;
    }

    public void setFirstSubtitle(String mFirstSubtitle) {
        this.mFirstSubtitle = mFirstSubtitle;
    }

    /**
     * Delegates with no pip paths; the booleans carry the optional watermark state.
     */
    public void setSelResList(final List<MediaBean> resList, final Activity activity,final boolean... haveWaterMark){
        setSelResList(resList,activity,null, haveWaterMark);
    }

    /**
     * Argument-order variant for pip paths; it passes no watermark state.
     */
    @SuppressLint("StaticFieldLeak")
    public void setSelResList(Activity activity,final List<MediaBean> resList,final List<String> listSplitPipPath){
        setSelResList(resList,activity,listSplitPipPath);
    }
    /**
     * Main builder for ordinary templates. Selected beans become media data, reusing data already
     * attached to a bean, and playlist slots are applied when the selection fits. Preset clips are
     * inserted at their indexes, the project is cleared and the editor list refilled, then
     * templateToList gets a runnable that opens the fragment. A null resList still builds a list
     * from presets alone.
     */
    public void setSelResList(List<MediaBean> resList, final Activity activity,final List<String> listSplitPipPath, boolean... haveWaterMark) {
        Boolean temp_haveWaterMark = null;
        if (haveWaterMark != null && haveWaterMark.length > 0)
            temp_haveWaterMark = haveWaterMark[0];
        // The log line reads resList.size(), so it is wrapped to survive a null list.
        try {
            Logger2.i(Logger2.disabled ? "" : "210416t-TemplateFileConverter-setSelResList-haveWaterMark->" + temp_haveWaterMark + "-resList.size()->" + resList.size());
        }catch (Exception e){
            e.printStackTrace();
        }
        ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
        mlstSelRes.clear();
        ValueHolder.value = System.currentTimeMillis();
        EditorController.getInstance().getClipList().clear();
        if (resList != null) {
            long startTime = System.currentTimeMillis();
            for (int i = 0; i < resList.size(); i++) {
                MediaBean resData = resList.get(i);
                MediaData mediaData = new MediaData();
                if(resData.mediaData != null){
                    mediaData = resData.mediaData;
                }else {
                    if (resData.type == 0) {
                        AlbumSelectUtils.getInstance().fillFromVideo(mediaData, resData);
                    } else if (resData.type == 1) {
                        AlbumSelectUtils.getInstance().fillFromImage(mediaData, resData);
                    }
                }
                if(!TextUtils.isEmpty(mediaData.path)) {
                    mlstSelRes.add(mediaData);
                }
            }

            Log.d("mediaparse333","QhMediaInfo parsetime = " + (System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();
            String folderPath = MaterialPaths.rootDir + mTemplateData.filemd5 + File.separator;

            //从project.json 解析数据
            JSONObject joProject = null;
            try {
                joProject = new JSONObject(mStrJson);
                JSONArray jaTrackList = joProject.getJSONArray("playlist");
                if(jaTrackList == null || jaTrackList.length() == 0){
                    return;
                }
                if(mlstSelRes.size() <= jaTrackList.length()){
                    // The background color comes from backgroundColor, falling back to the
                    // editor's current color, and is read only when the selection fits the
                    // playlist.
                    mBg = joProject.optString("backgroundColor",editor_context.getInstance().getBgColor2());
                    for(int j = 0;j < mlstSelRes.size();j++)
                    {
                        JSONObject joItem = jaTrackList.getJSONObject(j);
                        MediaData resData = mlstSelRes.get(j);
                        resData.fillTemplateInfo(joItem,folderPath);
                        // A card fills the whole picture, so its crop may take all of it.
                        resData.limitClipPerWidth = resData.limitClipPerHeight = 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("mediaparse333","QhMediaInfo parsetime = " + (System.currentTimeMillis() - startTime));
        }
        //预置预览图片处理
        for (int i = mlstPresetRes.size() - 1; i >= 0; i--) {
            PresetResData item = mlstPresetRes.get(i);
            // Unlike setFcSel, presets are inserted only when parsing attached media data to them;
            // none are filled here.
            if (item.index >= 0 && item.index <= mlstSelRes.size()) {
                if(item.mediaBean != null){
                    if(item.mediaBean.mediaData != null)
                    mlstSelRes.add(item.index, item.mediaBean.mediaData);
                }
            }
        }

        editor_context.getInstance().clearProject(false);
        //将mlstSelRes转换成Clib加入到
        for (int i = 0; i < mlstSelRes.size(); i++) {
            mlstSelRes.get(i).index = i;
            EditorController.getInstance().getClipList().add(mlstSelRes.get(i));
        }
        Logger2.i(Logger2.disabled ? "" : "210416t-TemplateFileConverter-setSelResList-mlstSelRes.size()->" + mlstSelRes.size());

        if (TextUtils.isEmpty(mDir)) {
            FlowLogToFile.getInstance().createNewFileLog();
            if (TextUtils.isEmpty(mTemplateData.filemd5)) {
                mDir = MaterialPaths.rootDir + "test" + File.separator;
            } else {
                mDir = MaterialPaths.rootDir + mTemplateData.filemd5 + File.separator;
            }
        }

        if (mAssSubtitlesGroup != null && mAssSubtitlesGroup.size() > 0) {
            Boolean finalTemp_haveWaterMark = temp_haveWaterMark;
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    handleAssFileInfo();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // The layout needs mActivity from the read call; if it is null, the background
                    // work has still run but nothing is laid out.
                    if (mActivity != null) {
                        Logger2.i("tpl02", "TemplateFileConverter-setSelResList-onPostExecute-01->");
                        editor_context.getInstance().templateToList(TemplateFileConverter.this, mFcSubtitle, listSplitPipPath, new Runnable() {
                            @Override
                            public void run() {
                                Logger2.i("tpl02", "TemplateFileConverter-setSelResList-onPostExecute-post-01->");
                                if (!TextUtils.isEmpty(mBg))
                                    editor_context.getInstance().setBgColor(mBg);
                                editor_context.getInstance().setAssSubtitles(mAssSubtitlesGroup);
                                Fragment_Packaging_Template frag = new Fragment_Packaging_Template();
                                frag.setContext(mActivity);
                                frag.setLastWaterMark(finalTemp_haveWaterMark);
                                frag.setTemplateFileConvert(TemplateFileConverter.this);
                                frag.setEditableSubtitleText(mFirstSubtitle);
                                FragmentRouter.showFragment(frag, 0, 0, 0, 0);
                                sendEvent();
                            }
                        });
                    }
                }
            }.execute();
        } else {
            Logger2.i("tpl02", "TemplateFileConverter-setSelResList-onPostExecute-a1->");
            Boolean finalTemp_haveWaterMark1 = temp_haveWaterMark;
            editor_context.getInstance().templateToList(this, mFcSubtitle, null, new Runnable() {
                @Override
                public void run() {
                    Logger2.i("tpl02", "TemplateFileConverter-setSelResList-onPostExecute-post-a1->");
                    if (!TextUtils.isEmpty(mBg))
                        editor_context.getInstance().setBgColor(mBg);
                    Fragment_Packaging_Template frag = new Fragment_Packaging_Template();
                    frag.setContext(mActivity);
                    frag.setLastWaterMark(finalTemp_haveWaterMark1);
                    frag.setTemplateFileConvert(TemplateFileConverter.this);
                    frag.setEditableSubtitleText(mFirstSubtitle);
                    FragmentRouter.showFragment(frag, 0, 0, 0, 0);
                    sendEvent();
                }
            });
        }
    }

    // 按所选素材的路径转为画中画
    @RequiresApi(api = 3)
    public void setSelResListBySplit(final List<MediaBean> resList, final Activity activity) {

        // Does nothing for a null or empty list. Only preset clips become clips; the chosen beans
        // contribute only their paths, which resToPipImpl passes on as picture-in-picture sources.
        if(resList != null && resList.size() > 0){
            ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
            mlstSelRes.clear();
            ValueHolder.value = System.currentTimeMillis();
            EditorController.getInstance().getClipList().clear();

            for (int i = mlstPresetRes.size() - 1; i >= 0; i--) {
                PresetResData item = mlstPresetRes.get(i);
                if (item.index >= 0 && item.index <= mlstSelRes.size()) {
                    if(item.mediaBean != null){
                        if(item.mediaBean.mediaData != null)
                        mlstSelRes.add(item.index, item.mediaBean.mediaData);
                    }
                }
            }

        editor_context.getInstance().clearProject(false);
        //将mlstSelRes转换成Clib加入到
        for(int i = 0;i < mlstSelRes.size();i++) {
            mlstSelRes.get(i).index = i;
            EditorController.getInstance().getClipList().add(mlstSelRes.get(i));
        }
            if(TextUtils.isEmpty(mDir)){
                FlowLogToFile.getInstance().createNewFileLog();
                if(TextUtils.isEmpty(mTemplateData.filemd5)) {
                    mDir = MaterialPaths.rootDir + "test" + File.separator;
                }else{
                    mDir = MaterialPaths.rootDir + mTemplateData.filemd5 + File.separator;
                }
            }

            List<String> listPipPath = new ArrayList<>();
            for (int i=0;i<resList.size();i++) {
                listPipPath.add(resList.get(i).path);
            }
            // With ASS configs, fonts and files are prepared in the background before resToPipImpl
            // runs on the main thread; otherwise it runs at once.
            if(mAssSubtitlesGroup != null && mAssSubtitlesGroup.size() > 0) {
                 new AsyncTask<Void, Void, Void>() {
                     @Override
                     protected Void doInBackground(Void... params) {
                         handleAssFileInfo();
                         return null;
                     }

                     @Override
                     protected void onPostExecute(Void aVoid) {
                         resToPipImpl(listPipPath);
                     }
                 }.execute();
             }else{
                 resToPipImpl(listPipPath);
             }
        }
    }

    /**
     * Frame templates take exactly one chosen item and need at least one frame resource; otherwise
     * it returns without showing anything. Every frame resource is refilled to the chosen item's
     * duration, videos through fillLoopedVideo and images through fillVideoWithEnd, but only the
     * first becomes a clip.
     */
    public void setSelResListByFrame(final List<MediaBean> resList, final Activity activity) {
        if(resList == null || resList.size() != 1){
            return;
        }
        if(mlstFrameRes == null || mlstFrameRes.size() < 1)
            return;
        ProgressDialogHelper.getInstance().showDialogInChildThread(activity);
        mlstSelRes.clear();
        ValueHolder.value = System.currentTimeMillis();
        EditorController.getInstance().getClipList().clear();

        // The chosen item's duration drives all frame resources; for example, a chosen clip of
        // 8000 makes each frame resource last 8000.
        long during = resList.get(0).duration;
        for (int i = 0;i < mlstFrameRes.size();i++) {
            FrameResData item = mlstFrameRes.get(i);
            item.mediaBean.mediaData = new MediaData();
            if(item.mediaBean.type == 0) {
                AlbumSelectUtils.getInstance().fillLoopedVideo(item.mediaBean.mediaData, item.mediaBean,during);
            }else if(item.mediaBean.type == 1) {
                AlbumSelectUtils.getInstance().fillVideoWithEnd(item.mediaBean.mediaData, item.mediaBean, during);
            }
            item.mediaBean.mediaData.bPresetRes = true;
            item.mediaBean.mediaData.strPresetPath = item.path;
        }
        // Only the first frame resource enters the clip list, and the chosen item's path goes to
        // resToPipImpl below.
        mlstSelRes.add(mlstFrameRes.get(0).mediaBean.mediaData);
        editor_context.getInstance().clearProject(false);
        //将mlstSelRes转换成Clib加入到
        for(int i = 0;i < mlstSelRes.size();i++) {
            mlstSelRes.get(i).index = i;
            EditorController.getInstance().getClipList().add(mlstSelRes.get(i));
        }
        if(TextUtils.isEmpty(mDir)){
            FlowLogToFile.getInstance().createNewFileLog();
            if(TextUtils.isEmpty(mTemplateData.filemd5)) {
                mDir = MaterialPaths.rootDir + "test" + File.separator;
            }else{
                mDir = MaterialPaths.rootDir + mTemplateData.filemd5 + File.separator;
            }
        }

        List<String> listPipPath = new ArrayList<>();
        for (int i=0;i<resList.size();i++) {
            listPipPath.add(resList.get(i).path);
        }
        if(mAssSubtitlesGroup != null && mAssSubtitlesGroup.size() > 0) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    handleAssFileInfo();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {

                    resToPipImpl(listPipPath);
                }
            }.execute();
        }else{
            resToPipImpl(listPipPath);
        }
    }

    /**
     * Forces type 13 on the caller's TemplateData and reads with intoNormalEdit true, so a project
     * carrying DraftToDraftMark loads straight into the editor; the result of readFile is not
     * returned.
     */
    public void startraftToNormalEdit(Activity activity, TemplateData templateData){
        templateData.templatetype = 13;
        readFile(activity,templateData, true);
    }

    /**
     * Only mFcSubtitle changes; setFcSel later copies the text into the sticker it lays out.
     */
    public void setFcSubtitleText(String text){
        if(mFcSubtitle != null)
            mFcSubtitle.setText(text);
    }

    /**
     * Saves bitmap as the project cover PNG, named after the current flow log file, in the cover
     * folder, replacing any earlier file. Only when writing succeeds is the path registered with
     * the title controller, the flow log and the project settings. PNG is lossless, so the quality
     * of 90 has no effect. A null bitmap throws a NullPointerException, which is not caught here.
     */
    public void setCoverBitmap(Bitmap bitmap){
        String path = FileUtil.getDirPath("cover") + File.separator + FlowLogToFile.getInstance().getFileName()+"_cover.png";
        File file = new File(path);
        if(file.exists()){
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);

            fos.flush();
            fos.close();
            TitleMediaController.getInstance().setCover(file.toString());
            FlowLogHelper.setCustomThumb(file.getAbsolutePath());
            VideoSettingController.getInstance().setProjectThumb(file.getAbsolutePath());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
