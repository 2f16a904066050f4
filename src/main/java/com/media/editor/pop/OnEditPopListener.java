package com.media.editor.pop;

import android.view.View;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.uiInterface.MediaData;
import com.qihoo.qme.util.AssertUtil;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.ToolManager;
import app.timeline.element.Element2;

import java.util.Properties;

/**
 * 执行弹窗 的方法都通过这个回调完成, 所有的弹窗集合共享这个回调
 */
public abstract class OnEditPopListener {


    /**
     * Adding constants in the middle shifts the ordinal() of every later constant.
     */
    public enum EDIT_TYPE {
        BottomMain_MeiHua,
        BottomMain_Edit,
        BottomMain_PeiYin,
        BottomMain_videoEdit,
        BottomMain_videoCrop,   // 点击视频编辑的二级菜单
        BottomMain_BeiJing,
        BottomMain_ZiMu,
        BottomMain_TieTu,
        BottomMain_YinXiao,
        BottomMain_PIP,
        BottomMain_LuYin,
        BottomMain_TuYa,
        BottomMain_XiaoGuo,
        BottomMain_LvJing,
        BottomMain_YinYue,
        BottomMain_HuaZhi,
        BottomMain_Pixelation,
        BottomMain_HuaMian,
        BottomMain_Adjust,
        BottomMain_videoCanvas,

        VIDEO_COPY,

        VIDEO_SPLIT,

        VIDEO_TRIM,

        VIDEO_LEFT,

        VIDEO_RIGHT,

        VIDEO_ROTATE,

        VIDEO_RELETIVE,

        VIDEO_STYLE,

        VIDEO_SPEED,

        //从视频里剥离音效
        VIDEO_AUDIO,

        VIDEO_DELETE,

        VIDEO_VOLUME,

        VIDEO_AISUBTITLE,

        VIDEO_INFLEXION,

        VIDEO_DENOISE,

        VIDEO_SPEED_CHANGE,

        VIDEO_REVERSE,

        VIDEO_FOCUS_CHANGE,

        VIDEO_TEXIAO,

        VIDEO_LUT,

        VIDEO_ADJUST,

        VIDEO_SEPARATION,

        VIDEO_SILENCEFRAME,

        VIDEO_TAIL_EDIT,

        VIDEO_COLOR_EDIT,

        VIDEO_ANIM,

        VIDEO_EDIT_SPLIT,

        VIDEO_DUPLICATE,

        VIDEO_PIXELATE,

        VIDEO_ROTATE_90,

        VIDEO_ROTATE_HORI,

        VIDEO_ROTATE_VERT,

        VIDEO_AUDIO_VOLUME,

        VIDEO_AUDIO_DELIVER,


        //音频的编辑菜单
        AUDIO_COPY,

        AUDIO_DELETE,

        AUDIO_VOLUME,

        AUDIO_DENOISE,

        AUDIO_INFLEXION,

        AUDIO_AISUBTITLE,

        AUDIO_SPEED,

        AUDIO_TOUCH_POINT,


        //点击音乐 二级菜单
        MUSIC_COPY,

        MUSIC_ADD,

        MUSIC_EXTRACT_FROM_VIDEO,

        MUSIC_DELETE,

        MUSIC_CUT,

        MUSIC_VOLUME,

        MUSIC_INFLEXION,

        MUSIC_TOUCH_POINT,


        MUSIC_SOUND,

        MUSIC_LOCAL,

        MUSIC_VOICEOVER,
        MUSIC_SPLIT,

        //贴纸的二级菜单
        STICKER_EDTI,

        STICKER_ALIGN,

        STICKER_SPLIT,

        STICKER_ALIGN_LEFT,

        STICKER_ALIGN_RIGHT,

        STICKER_ALIGN_CENTER,

        STICKER_COPY,

        STICKER_DETETE,

        STICKER_STYLE,

        STICKER_MIX,

        STICKER_ANIMA,

        STICKER_SOUND,


        //设置的二级子菜单
        SETTING_SCALE,

        SETTING_FILL_STYLE,

        SETTING_BG,

        SETTING_SCALE_SQUARE,

        SETTING_SCALE_LANSCAPE,

        SETTING_SCALE_PORTRAIT,

        SETTING_SCALE_960_720,

        SETTING_SCALE_720_960,

        //1280:546
        SETTING_SCALE_1280_546,
        SETTING_SCALE_S8_1280_624,
        SETTING_SCALE_S8_624_1280,
        SETTING_SCALE_1280_640,
        SETTING_SCALE_640_1280,

        SETTING_FILL_STYLE_CROP,
        SETTING_FILL_STYLE_UNCROP,

        SETTING_BG_COLOR,
        DIG_COLOR,
        CANCEL_DIG_COLOR,

        //画面的3级操作
        HUAMIAN_CLIP,
        HUAMIAN_SCALE,
        HUAMIAN_FLIP_HORIZON,
        HUAMIAN_FLIP_VERTICAL,
        HUAMIAN_ROTATE_LEFT,
        HUAMIAN_ROTATE_RINGHT,

        //pip蒙版的三级菜单
        PIP_MASK_NONE,
        PIP_MASK_LINEAR,
        PIP_MASK_MIRROR,
        PIP_MASK_RADIAL,
        PIP_MASK_RECTANGLE,

    }


    //0号位置的图标
    public abstract void onIcon0Click();

    //1号位置的图标
    public abstract void onIcon1Click();

    //2号位置的图标
    public abstract void onIcon2Click();

    //3号位置的图标
    public abstract void onIcon3Click();

    //4号位置的图标
    public void onIcon4Click(){
        // The default for slot 4 only refreshes the volume filter while the editor is ready;
        // otherwise it fails the assert. A subclass that can be clicked before the editor is ready
        // must override this.
        if(EditorManager.getInstance().isReady()){
            refreshVolumeFilter();
        }else{
            AssertUtil.check(false, "派生类不能进入该方法");
        }
    }

    //5号位置的图标
    public abstract void onIcon5Click();

    //6号位置的图标
    public abstract void onIcon6Click();

    //7号位置的图标
    public abstract void onIcon7Click();

    //8号位置的图标
    public abstract void onIcon8Click();

    //9号位置的图标
    public abstract void onIcon9Click();

    //10号位置的图标
    public abstract void onIcon10Click();

    //11号位置的图标
    public abstract void onIcon11Click();

    //12号位置的图标
    public abstract void onIcon12Click();

    //13号位置的图标
    public abstract void onIcon13Click();

    //14号位置的图标
    public abstract void onIcon14Click();

    //15号位置的图标
    public abstract void onIcon15Click();

    //16号位置的图标
    public abstract void onIcon16Click();

    //17号位置的图标
    public abstract void onIcon17Click();

    //18号位置的图标
    public abstract void onIcon18Click();

    // 19号位置的图标
    public abstract void onIcon19Click();

    public abstract void onIcon20Click();

    public abstract void onIcon21Click();

    public abstract void onIcon22Click();

    public abstract void onIcon23Click();

    public abstract void onIcon24Click();

    public abstract void onIcon25Click();

    public abstract void onIcon26Click();

    public abstract void onIcon27Click();

    public abstract void onIcon28Click();

    public abstract void onIcon29Click();

    public abstract void onIcon30Click();

    public abstract void onIcon31Click();

    public abstract void onMenu0Click();

    public abstract void onMenu1Click();

    public abstract void onMenu2Click();

    public abstract void onMenu3Click();

    public abstract void onMenu4Click();

    public abstract void onMenu5Click();

    public abstract void onMenu6Click();

    public abstract void onMenu7Click();

    public abstract void onMenu8Click();

    public abstract void onMenu9Click();

    public abstract void onMenu10Click();

    public abstract void onMenu11Click();

    public abstract void onMenu12Click();

    public abstract void onMenu13Click();

    public abstract void onMenu14Click();

    public abstract void onMenu15Click();

    public abstract void onMenu16Click();

    public abstract void onMenu17Click();

    public abstract void onMenu18Click();

    public abstract void onMenu19Click();

    public abstract void onMenu20Click();

    public abstract void onMenu21Click();

    public abstract void onMenu22Click();

    public abstract void onMenu23Click();

    public abstract void onMenu24Click();

    public abstract void onMenu25Click();

    // 区分点击的哪个view
    public abstract void onViewClick(View clickView);



    /**
     * Same guard as onIcon4Click. The value i is ignored; the filter is refreshed from the tool's
     * current state.
     */
    public void onVolumeChanged(int i){
        if(EditorManager.getInstance().isReady()){
            refreshVolumeFilter();
        }else{
            AssertUtil.check(false, "派生类不能进入该方法");
        }

    }
    
    /**
     * Unlike the other volume callbacks, this does nothing at all when the editor is not ready.
     * The value is stored as text, so 80 becomes "80". The same Properties object goes to both the
     * clip and the tool.
     */
    public void applyVolume(int i){
        if(EditorManager.getInstance().isReady()){
            ToolManager.registerTool("tool.filter", "volume");
            Element2 gs = ToolManager.getInstance().getClip();
            Properties properties = new Properties();
            properties.setProperty("volume", String.valueOf(i));
            gs.applyProperties("volume", properties);
            ToolManager.getInstance().applyProperties(properties);
        }
    }


    /**
     * Behaves exactly like onVolumeChanged; neither applies i, so a new level only takes effect
     * through applyVolume.
     */
    public void onVolumeChangeEnd(int i){
        if(EditorManager.getInstance().isReady()){
            refreshVolumeFilter();
        }else{
            AssertUtil.check(false, "派生类不能进入该方法");
        }
    }



    /**
     * Has no readiness check of its own; the callers above do that check first.
     */
    public void refreshVolumeFilter() {
        ToolManager.getInstance().invokeFilter("volume");
    }


    public abstract View createView(Object data);


    // 音乐第二个位置的拖动进度
    public abstract void onSecondProgress(float progress, int value);

    // 音乐第一个位置的拖动进度
    public abstract void onFirstProgress(float progress, int value);


    // 音乐第三个位置的拖动进度
    public abstract void onThirdProgress(float progress, int value);

    public abstract void onFourthProgress(float progress, int value);

    public abstract void onFifthProgress(float progress, int value);

    public abstract void onSixthProgress(float progress, int value);

    public abstract void onFirstValue(int value);
    public abstract void onSecondValue(int value);
    public abstract void onThirdValue(int value);

    /**
     * Empty by default, so pops that never pick audio need not override it.
     */
    public void onAudioSelected(BaseAudioBean audioBean) {
    }

    public abstract void onMediaSelected(MediaData data);

    public abstract void onPopClass(Class clazz);

    public abstract void onTextResult(String data);

    /**
     * Varargs, so data can be an empty array.
     */
    public abstract void onValues(int... data);


}
