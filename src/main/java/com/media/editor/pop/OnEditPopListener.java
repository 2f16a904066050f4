/*
 * Callback base for the edit pops. The volume methods drive ToolManager's volume filter, and most
 * of them first check that EditorManager is ready. Most other methods are empty hooks for a
 * subclass to fill in. The rotate-left, flip, copy and delete picture actions route into the
 * shared rotate, flip and video hooks, so one override serves both entry points. onDeleteAudio
 * removes the audio from StickerAudioManager. This class declares the EDIT_TYPE constants but
 * never reads them.
 */
package com.media.editor.pop;

import android.view.View;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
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
     * Action identifiers, grouped as BottomMain_ entries first, then the VIDEO_, AUDIO_, MUSIC_,
     * STICKER_, SETTING_, HUAMIAN_ and PIP_MASK_ groups.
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

    public void onMusicVolume(){
        // Only refreshes the volume filter while the editor is ready; otherwise it fails the
        // assert. A subclass that can be clicked before the editor is ready must override this.
        if(EditorManager.getInstance().isReady()){
            refreshVolumeFilter();
        }else{
            AssertUtil.assertTrue(false, "派生类不能进入该方法");
        }
    }

    /**
     * Same guard as onMusicVolume. The value i is ignored; the filter is refreshed from the tool's
     * current state.
     */
    public void onVolumeChanged(int i){
        if(EditorManager.getInstance().isReady()){
            refreshVolumeFilter();
        }else{
            AssertUtil.assertTrue(false, "派生类不能进入该方法");
        }

    }
    
    /**
     * Unlike the other volume methods, this does nothing and raises no assert when the editor is
     * not ready. When the editor is ready, it registers the volume filter tool and writes i as the
     * "volume" property to both the current clip and the tool; for i = 80, both receive volume=80.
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
     * Uses the same ready guard and refresh as onVolumeChanged; i is not used.
     */
    public void onVolumeChangeEnd(int i){
        if(EditorManager.getInstance().isReady()){
            refreshVolumeFilter();
        }else{
            AssertUtil.assertTrue(false, "派生类不能进入该方法");
        }
    }

    /**
     * Asks ToolManager to run the filter named volume; onMusicVolume, onVolumeChanged and
     * onVolumeChangeEnd all end here.
     */
    public void refreshVolumeFilter() {
        ToolManager.getInstance().invokeFilter("volume");
    }

    /**
     * The actions of the edit pops. Each is empty here; FragmentEditPopListener carries them out
     * for the edit screen.
     */
    public void onVideoCopy() {
    }

    public void onVideoDuplicate() {
    }

    public void onVideoDelete() {
    }

    public void onVideoSplit() {
    }

    public void onVideoEditSplit() {
    }

    public void onVideoTrim() {
    }

    public void onVideoLeft() {
    }

    public void onVideoRight() {
    }

    public void onVideoSpeedChange() {
    }

    public void onVideoReverse() {
    }

    public void onVideoFocusChange() {
    }

    public void onVideoTexiao() {
    }

    public void onVideoLut() {
    }

    public void onVideoAnim() {
    }

    public void onVideoAdjust() {
    }

    public void onVideoPixelate() {
    }

    public void onVideoSeparation() {
    }

    public void onVideoSilenceFrame() {
    }

    public void onVideoTailEdit() {
    }

    public void onVideoColorEdit(MediaData data) {
    }

    public void onVideoAiSubtitle(View view) {
    }

    /**
     * The video, audio and music volume hooks take the caller's int. None of them calls
     * applyVolume here, so an override decides how to apply the value.
     */
    public void onVideoVolume(int volume) {
    }

    public void onVideoVolumeChanged(int volume) {
    }

    /**
     * The pitch hooks take a float pitch with the volume alongside; they are empty here.
     */
    public void onVideoInflexion(float pitch, int volume) {
    }

    public void onVideoPitchChanged(float pitch, int volume) {
    }

    /**
     * BottomMain hooks; they are empty here.
     */
    public void onBottomMainHuaMian() {
    }

    public void onBottomMainVideoEdit() {
    }

    public void onAudioCopy() {
    }

    public void onAudioDelete() {
    }

    public void onAudioVolume(int volume) {
    }

    public void onAudioVolumeChanged(int volume) {
    }

    public void onAudioDenoise() {
    }

    /**
     * type is a varargs parameter, so callers may pass no values and an override then gets an
     * empty array.
     */
    public void onAudioTouchPoint(int... type) {
    }

    public void onAudioInflexion(float pitch, int volume) {
    }

    public void onAudioPitchChanged(float pitch, int volume) {
    }

    public void onAudioSpeed() {
    }

    public void onAudioAiSubtitle() {
    }

    public void onMusicCopy() {
    }

    public void onMusicAdd() {
    }

    public void onMusicDelete() {
    }

    public void onMusicCut() {
    }

    public void onMusicSplit() {
    }

    public void onMusicVolumeChanged(int volume) {
    }

    public void onMusicInflexion(float pitch, int volume) {
    }

    public void onMusicPitchChanged(float pitch, int volume) {
    }

    public void onMusicTouchPoint() {
    }

    public void onMusicExtractFromVideo() {
    }

    public void onMusicSound() {
    }

    public void onMusicLocal() {
    }

    public void onMusicVoiceover() {
    }

    /**
     * A photo is rotated, mirrored, copied and deleted like a video clip.
     */
    public void onPictureScale() {
    }

    /**
     * Routes to rotateLeft, so overriding rotateLeft alone changes both entry points.
     */
    public void onPictureRotateLeft() {
        rotateLeft();
    }

    /**
     * Does not delegate; it stays empty unless it is overridden directly.
     */
    public void onPictureRotateRight() {
    }

    /**
     * Routes to flipHorizontal, which is empty here.
     */
    public void onPictureFlipHorizon() {
        flipHorizontal();
    }

    /**
     * Routes to flipVertical in the same way.
     */
    public void onPictureFlipVertical() {
        flipVertical();
    }

    /**
     * Reuses the video copy hook, so the photo and clip copy actions share one override.
     */
    public void onPictureCopy() {
        onVideoCopy();
    }

    /**
     * Deletion likewise reuses onVideoDelete.
     */
    public void onPictureDelete() {
        onVideoDelete();
    }

    /**
     * Shared transform hooks. They are empty here, so the picture actions that call them do
     * nothing unless a subclass overrides them.
     */
    public void rotateLeft() {
    }

    public void flipHorizontal() {
    }

    public void flipVertical() {
    }

    /**
     * Returns null by default, so a caller gets a view only from an override. The fragment is
     * typed Object, so an override must cast it.
     */
    public View bindEditFragment(Object videoEditFragment) {
        return null;
    }

    /**
     * Takes the same Object-typed fragment as bindEditFragment; does nothing here.
     */
    public void onLoad(Object videoEditFragment) {
    }

    public void onDigColor() {
    }

    public void onCancelDigColor() {
    }

    /**
     * threshold is a boxed Integer and can be null, so an override should check it before
     * unboxing.
     */
    public void onDigColorThreshold(Integer threshold) {
    }

    public void onBgColorSelected(String color) {
    }

    public void onPopDismissed(Class clz) {
    }

    /**
     * An audio bound to a deleted clip goes with it.
     */
    public void onDeleteAudio(BaseAudioBean audioBean) {
        // Unlike the other hooks, this one has a body, so an override that still needs the audio
        // removed must call super.
        StickerAudioManager.getInstance().removeAudio(audioBean);
    }

    public void onAudioSelected(BaseAudioBean audioBean) {
    }

}
