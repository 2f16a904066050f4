/*
 * Reads a draft's project.json, gathers the playlist clips and picture-in-picture stickers flagged
 * DraftTemplateReplace, and opens a media picker for that many replacements. Static state holds
 * text-measurement values, draft mode flags, the recorded surface size, replacement index lists
 * and the draft-to-template folder paths. Static initializers and static field initializers run in
 * source order, so the second static block overwrites the path defaults declared just above it and
 * refills the list created by the first.
 */
package com.media.editor.video.template.draft;

import com.badlogic.utils.Tools;
import com.badlogic.utils.Logger2;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.fragment.AddResListCallback;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.material.MaterialPaths;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.data.PIPVideoSticker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateFromDraftHelper implements AddResListCallback {
    public static float TextPxSizeDefault;
    public static float DpToPx;
    public static float LineSpacingExtra;
    public static float LineSpacingMultiplier;
    public static float TextMeasureWidth;
    public static float TextMeasureHeight;
    public static float LetterSpacing;
    public static boolean DraftToTemplateMark = false;
    public static boolean DraftToDraftMark = true;

    public static final String draft_source_android="android";
    /**
     * The references are final but the contents are not; the shown code fills only
     * mediaDataReplaceList, with the single value test_video_reSelect.
     */
    public static final ArrayList<Integer> mediaDataReplaceList,pipReplaceList,StickerReplaceList;
    public static final int test_pip_reSelect=-19,test_video_reSelect=1;
    public static final String version_ios_min="6.0.29";
    public static final String version_android_min="1.4.1";
    public static final String
            DpToPxMark="DpToPx21109",
            LineSpacingExtraMark="LineSpacingExtraMark",
            LineSpacingMultiplierMark="LineSpacingMultiplierMark",
            TextMeasureHeightMark="TextMeasureHeight",
            TextMeasureWidthMark="TextMeasureWidth",
            LetterSpacingMark="LetterSpacingMark",
            TextMeasureMark="辑Qj",
            TextAllMeasureMark="辑Qj";

    public static final String DraftToDraftMark_Str="DraftToDraftMark";
    public static final String DraftToTemplateMark_Str="DraftToTemplateMark";
    public static final String DraftToCommonCreate_Str="DraftToCommonCreate",draftToCommonCreate_mark="drafttocommoncreate_mark";
    static {
        mediaDataReplaceList = new ArrayList<>();
        pipReplaceList = new ArrayList<>();
        StickerReplaceList=new ArrayList<>();

        // Start values for the shared text-measurement fields, which are public and can be
        // overwritten by any caller.
        DpToPx=1;
        LineSpacingExtra=-100000;
        LineSpacingMultiplier=-100000;
        TextMeasureWidth=0;
        TextMeasureHeight=0;
        LetterSpacing=-100000;
    }



    public static boolean draftToCommonCreate=false;
    public static int width_surfaceView =0,height_surfaceView =0;
    /***
     * 记录surfaceView宽高，宽高都大于10时才生效
     * @param widthOriginalFrame
     * @param heightOriginalFrame
     */
    public static void setWH_surfaceView(int widthOriginalFrame, int heightOriginalFrame) {
        // Both sides must exceed 10 pixels, else the call is ignored and the earlier size stays;
        // e.g. (1080, 1920) is stored while (1080, 0) is dropped.
        if(widthOriginalFrame>10&&heightOriginalFrame>10){
            width_surfaceView=widthOriginalFrame;
            height_surfaceView=heightOriginalFrame;
            // When Logger2.silent is set an empty string is passed, so the message is never built.
            Logger2.i(Logger2.silent?"":("-210926p-TemplateFromDraftHelper-width_surfaceView->"+width_surfaceView+"-height_surfaceView->"+ height_surfaceView));
        }
    }

    public static final String VERSION="54:141,52:6029";
    public static final boolean NeedChangeSave=true;
    public static void mark(){
    }
    public static final String project_name="project.json", project_supplement ="supplement.txt";
    /**
     * Placeholders only: the static block below replaces both paths during class initialization.
     */
    public static String fold_path="/sdcard/1_draftToTemplate",project_path="/sdcard/1_draftToTemplate/1_data";

    static {
        mediaDataReplaceList.clear();
        mediaDataReplaceList.add(test_video_reSelect);

        fold_path= MaterialPaths.basePath;
        // The suffix is appended to basePath directly, with no separator added.
        project_path=fold_path+ "1_data";
        // When this check passes, the fixed sdcard folder is used instead of the material base
        // path.
        if(ImageUtils.isYuvLibAvailableCheck()){
            fold_path="/sdcard/1_draftToTemplate";
            project_path="/sdcard/1_draftToTemplate" +"/1_data";
        }
    }


    public TemplateFromDraftHelper(){

    }


    /**
     * Returns playlist matches first, then sticker matches, each in file order. Any failure, such
     * as an unreadable file, bad JSON or a missing playlist or stickerlist array, is printed and
     * gives null, not an empty list.
     */
    public List<DraftTemplateReSelectData> analysisReSelectData(String projectFilePath){
        String strAll=null;
        try{
            strAll= Tools.readFile(projectFilePath);
            List<DraftTemplateReSelectData> reslist=new ArrayList<>();
            JSONObject readJson=new JSONObject(strAll);
            JSONArray matrixArray = readJson.getJSONArray("playlist");
            for(int i=0;i<matrixArray.length();i++){
                JSONObject item=matrixArray.getJSONObject(i);
                if(item.optBoolean("DraftTemplateReplace",false)){
                    Logger2.i("-211015p-TemplateFromDraftHelper-i->"+i);
                    DraftTemplateReSelectData reSelectData=new DraftTemplateReSelectData();
                    // Duration is end minus begin, then multiplied by speed; the compound
                    // assignment casts the double product back to long, so begin 0, end 1001 and
                    // speed 0.5 give 500.
                    reSelectData.during=item.optLong("end_time",0)-item.optLong("begin_time",0);
                    reSelectData.during*=item.optDouble("speed",1);
                    reSelectData.type=item.optInt("type",0);
                    reslist.add(reSelectData);
                }
            }
            matrixArray = readJson.getJSONArray("stickerlist");
            for(int i=0;i<matrixArray.length();i++){
                JSONObject item=matrixArray.getJSONObject(i);
                // Stickers match when their type string equals PIPVideoSticker's full class name
                // and the flag is set, and use startTime and endTime with no speed scaling.
                if(PIPVideoSticker.class.getName().equals(item.optString("type",""))&&  item.optBoolean("DraftTemplateReplace",false)){
                    DraftTemplateReSelectData reSelectData=new DraftTemplateReSelectData();
                    reSelectData.during=item.optLong("endTime",0)-item.optLong("startTime",0);
                    reSelectData.type=item.optInt("type",0);
                    reslist.add(reSelectData);
                }
            }
            return reslist;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void startDraftTemplate(String draftPath){
        List<DraftTemplateReSelectData> reSelectList=analysisReSelectData(draftPath+File.separator+project_name);
        // A null result from a failed parse and an empty list both end in the toast, so no picker
        // opens.
        if(reSelectList!=null&&reSelectList.size()>0){
            // The replaceable count fills two of the factory's arguments, and the list itself is
            // attached on the next line.
            SelectFragment selectFragment = SelectFragment.newInstance(true,3,reSelectList.size(),reSelectList.size(),false);//媒体库选择资源
            selectFragment.setReSelectList(reSelectList);
            selectFragment.enableAlbumFetch();
            // This helper receives the picked media through OnAddResList.
            selectFragment.setAddResListener(this);
            FragmentRouter.showFragment(selectFragment,0,0,0,0);
        }else{
            ToastUtils.showToast("模板中没有可以替代的素材");
        }

    }
    @Override
    public void OnAddResList(List<MediaBean> medialist, ArrayList<SelectedItemAdapter.Item> displayList, List<MediaBean> addResList) {

    }

}
