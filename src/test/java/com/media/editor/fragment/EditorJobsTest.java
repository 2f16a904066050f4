package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.qihoo.qme_glue.PlayList;
import com.media.editor.material.CutToFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The editor jobs J22-J29, J31, J32, J35, J36, each on the editor as the program opens it: app started, two videos picked. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private EditFragment fragment;
    private EditorController controller;

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Before
    public void open() throws Exception {
        Activity activity = EditorSetup.start();
        fragment = EditorSetup.open(activity, tmp.getRoot(), 3, 2);
        controller = EditorController.getInstance();
        assertEquals(2, controller.getClipList().size());
    }

    private static PlayList engine() {
        return editor_context.getInstance().getVideoEditor().getJniPlayList();
    }

    /** J22: media picked in the editor are added to its clips. */
    @Test
    public void insertMedia() throws Exception {
        MediaBean bean = EditorSetup.bean(EditorSetup.video(tmp.getRoot(), "more.mp4", 4));
        fragment.OnAddResList(Collections.singletonList(bean), new ArrayList<>(), null);
        EditorSetup.idle();
        List<MediaData> clips = controller.getClipList();
        assertEquals(3, clips.size());
        MediaData added = null;
        for (MediaData clip : clips) {
            added = bean.path.equals(clip.path) ? clip : added;
        }
        assertNotNull(added);
        assertEquals(4000, added.endTime, 40);
    }

    /** J23: trimming on the timeline sets the clip's in and out points. */
    @Test
    public void trimClip() {
        fragment.timeline.cropClipAt(0, 1000, 2000);
        MediaData clip = controller.getClipList().get(0);
        assertEquals(1000, clip.beginTime);
        assertEquals(2000, clip.endTime);
    }

    /** J24: split at the play head from the timeline's button, then reorder and delete clips. */
    @Test
    public void splitMoveDelete() {
        String firstPath = controller.getClipList().get(0).path;
        // the first clip is tapped on the track, the track is dragged to 1 s, then split is pressed
        fragment.timeline.switchMode(FrameSlideFragment.MODE_CLIP);
        fragment.timeline.frameSlideView.getDataController().setSelectedIndex(0);
        fragment.timeline.scrollToTime(1000);
        EditorSetup.idle();
        fragment.timeline.onSplitClick();
        EditorSetup.idle();
        List<MediaData> clips = controller.getClipList();
        assertEquals(3, clips.size());
        assertEquals(firstPath, clips.get(1).path);
        assertEquals(1000, clips.get(0).endTime, 50);
        assertEquals(clips.get(0).endTime, clips.get(1).beginTime);
        assertEquals(3000, clips.get(1).endTime, 40);

        MediaData second = clips.get(1);
        assertEquals(second, controller.moveLeft(1));
        assertEquals(second, controller.getClipList().get(0));
        assertEquals(null, controller.moveLeft(0));
        controller.removeClip(2);
        assertEquals(2, controller.getClipList().size());
        assertEquals(firstPath, controller.getClipList().get(1).path);
        // a split at the clip's end is refused
        MediaData last = controller.getClipList().get(1);
        assertFalse(controller.divideClip(1, last.endTime - last.beginTime, null));
    }

    /** J24: the timeline's copy button duplicates the selected clip; the engine's main track holds the copy after it. */
    @Test
    public void duplicate() {
        fragment.timeline.switchMode(FrameSlideFragment.MODE_CLIP);
        fragment.timeline.frameSlideView.getDataController().setSelectedIndex(0);
        EditorSetup.idle();
        fragment.timeline.getCopyButton().performClick();
        EditorSetup.idle();
        List<MediaData> clips = controller.getClipList();
        assertEquals(3, clips.size());
        assertEquals(clips.get(0).path, clips.get(1).path);
        assertEquals(3, engine().getClipCount());
        for (int i = 0; i < 3; i++) {
            com.qihoo.qme_glue.Clip clip = engine().getClip(Integer.parseInt(clips.get(i).getId()));
            assertEquals(clips.get(i).path, clip.getUri());
            assertEquals(i, clip.getIndex());
        }
    }

    /** J25: at double speed the clip plays in half the time. */
    @Test
    public void speed() {
        // the result tells whether transitions had to go; there are none
        assertFalse(controller.updateSpeed(0, 2.0));
        EditorSetup.idle();
        assertEquals(2.0, controller.getSpeed(0), 0.001);
        MediaData clip = controller.getClipList().get(0);
        assertEquals(1500, clip.endTime - clip.beginTime, 40);
        assertFalse(controller.updateSpeed(5, 2.0));
    }

    /** J25: reverse from the edit bar: the selected clip plays its part from a reversed copy of its file; reversing again restores it. */
    @Test
    public void reverse() throws Exception {
        fragment.timeline.switchMode(FrameSlideFragment.MODE_CLIP);
        fragment.timeline.frameSlideView.getDataController().setSelectedIndex(0);
        fragment.timeline.cropClipAt(0, 500, 1500);
        MediaData clip = controller.getClipList().get(0);
        String source = clip.path;
        // what the device's media framework reads from the file
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source,
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        fragment.editBarListener.onReverse();
        for (int i = 0; i < 300 && source.equals(clip.path); i++) {
            EditorSetup.idle();
            Thread.sleep(20);
        }
        assertTrue(clip.path, clip.path.startsWith(com.media.editor.material.helper.ReversePlayHelper.reversePathPrefix));
        assertEquals(source, clip.originalPath);
        assertEquals(clip.path, clip.reversePath);
        // the reversed copy the transcoder wrote is as long as the clip
        assertEquals(3000, new com.qihoo.qme_glue.QhMediaInfo(clip.path).getDuration(), 120);
        // the engine plays the clip from it, the trimmed part mirrored
        EditorSetup.idle();
        assertEquals(clip.path, engine().getClip(Integer.parseInt(clip.getId())).getUri());
        assertEquals(1500, clip.beginTime);
        assertEquals(2500, clip.endTime);

        // reversing it again goes back to the original file and part
        fragment.editBarListener.onReverse();
        EditorSetup.idle();
        assertEquals(source, clip.path);
        assertEquals(500, clip.beginTime);
        assertEquals(1500, clip.endTime);
        assertEquals(source, engine().getClip(Integer.parseInt(clip.getId())).getUri());
    }

    /** J28: the mark between the two clips opens the transition panel; a picked transition, confirmed, is kept by the engine. */
    @Test
    public void transition() throws Exception {
        // what the timeline view calls on a tap on the mark between the two clips
        fragment.timeline.onClipUpdated(1);
        EditorSetup.idle();
        CutToFragment panel = null;
        for (androidx.fragment.app.Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof CutToFragment) {
                panel = (CutToFragment) f;
            }
        }
        assertNotNull(panel);
        EditorSetup.layout(fragment);
        androidx.recyclerview.widget.RecyclerView list = panel.getView().findViewById(com.media.editor.R.id.rvBar);
        // the second of the hot list, a free one
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        EditorSetup.idle();
        panel.getView().findViewById(com.media.editor.R.id.edit_ivConfirm).performClick();
        EditorSetup.idle();
        MediaData second = controller.getClipList().get(1);
        assertTrue(second.cutToType >= 0);
        java.lang.reflect.Method get = engine.standin.GlueEngine.class.getDeclaredMethod("get", long.class, Class.class);
        get.setAccessible(true);
        engine.standin.GlueEngine.PlayList kept = (engine.standin.GlueEngine.PlayList) get.invoke(null, engine().getNativePtr(), engine.standin.GlueEngine.PlayList.class);
        assertEquals(1, kept.transitions.size());
        assertEquals(second.cutToType, kept.transitions.get(0).transitionType);
        assertTrue(kept.transitions.get(0).transitionFrames > 0);
    }

    /** J26: a freeze frame at the play head becomes a picture clip after the split point. */
    @Test
    public void freezeFrame() {
        fragment.timeline.seekEditorTo(1000);
        EditorSetup.idle();
        fragment.addFreezeFrame();
        for (int i = 0; i < 50 && controller.getClipList().size() < 3; i++) {
            EditorSetup.idle();
        }
        List<MediaData> clips = controller.getClipList();
        assertTrue("clips " + clips.size(), clips.size() >= 3);
        boolean picture = false;
        for (MediaData clip : clips) {
            picture |= clip.type == 1 && new java.io.File(clip.path).isFile();
        }
        assertTrue(picture);
    }

    /** J31: an edit is recorded; undo brings the clips back, redo repeats the edit. */
    @Test
    public void undoRedo() {
        editor_context editor = editor_context.getInstance();
        assertFalse(controller.isCanUndo());
        // the user touches the page, then splits the first clip
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10f, 10f, 0);
        fragment.getView().dispatchTouchEvent(down);
        down.recycle();
        assertTrue(controller.divideClip(0, 1000, null));
        EditorSetup.idle();
        editor.monitorUndoRedo(true, true);
        editor.refresh2();
        assertEquals(3, controller.getClipList().size());
        assertTrue(controller.isCanUndo());
        controller.undo();
        EditorSetup.idle();
        assertEquals(2, controller.getClipList().size());
        assertTrue(controller.isCanRedo());
        controller.redo();
        EditorSetup.idle();
        assertEquals(3, controller.getClipList().size());
        assertFalse(controller.isCanRedo());
    }

    static class Compose implements com.media.editor.video.OnComposeListener {
        String path;
        com.qihoo.qme_glue.QhException error;
        int progress;

        @Override public void onComposeProgress(int p) { progress = p; }
        @Override public void onComposeCompleted(String p) { path = p; }
        @Override public void onComposeError(com.qihoo.qme_glue.QhException e) { error = e; }
    }

    /** J32: the timeline is composed to an MP4 of its length at the chosen output path. */
    @Test
    public void exportVideo() throws Exception {
        String out = new java.io.File(tmp.getRoot(), "QV_export").getAbsolutePath();
        com.media.editor.video.VideoSettingController.getInstance().setOutputFilePath(out);
        Compose compose = new Compose();
        controller.setOnComposeListener(compose);
        controller.compose();
        for (int i = 0; i < 300 && compose.path == null && compose.error == null; i++) {
            EditorSetup.idle();
            Thread.sleep(20);
        }
        assertEquals(null, compose.error);
        assertNotNull(compose.path);
        com.qihoo.qme_glue.QhMediaInfo info = new com.qihoo.qme_glue.QhMediaInfo(compose.path);
        assertEquals(5000, info.getDuration(), 120);
    }

    /** J32: "next" opens the export quality panel over the editor; the back key closes it again. */
    @Test
    public void qualityPanel() {
        android.view.View root = fragment.getView();
        android.view.View panel = root.findViewById(com.media.editor.R.id.quality_setting);
        root.findViewById(com.media.editor.R.id.abNext).performClick();
        EditorSetup.idle();
        assertEquals(android.view.View.VISIBLE, panel.getVisibility());
        assertEquals(android.view.View.VISIBLE, root.findViewById(com.media.editor.R.id.quality_recycler).getVisibility());
        assertFalse(fragment.OnKeyUp(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK)));
        EditorSetup.idle();
        assertEquals(android.view.View.GONE, panel.getVisibility());
    }

    /** J27: rotate right and mirror from the top toolbar, on the clip selected in the timeline. */
    @Test
    public void rotateAndMirror() {
        NavTitleEditBarListener bar = (NavTitleEditBarListener) fragment.titleBar;
        bar.onHuazhiClick();
        bar.onHorizontalMirrorClick();
        EditorSetup.idle();
        MediaData clip = controller.getClipList().get(0);
        assertEquals(90f, clip.mAngle, 0.01f);
        assertTrue(clip.mirrorDirection != 0);
        // the canvas background goes to the engine's playlist
        editor_context.getInstance().setBgTrackColor("#FF0000");
        assertEquals(0xFFFF0000, engine().getBgColor());
    }

    /** J27: the crop button of the editor's bar opens the panel; the 1:1 ratio, confirmed, sets the project's output size and the engine's profile. */
    @Test
    public void canvasRatio() throws Exception {
        fragment.editBarListener.onCrop();
        androidx.fragment.app.Fragment panel = null;
        // the frame under the play head is grabbed off the main thread, then the panel opens with it
        for (int i = 0; i < 50 && panel == null; i++) {
            EditorSetup.idle();
            for (androidx.fragment.app.Fragment f : fragment.getChildFragmentManager().getFragments()) {
                if (f instanceof com.media.editor.material.audio.EditVideoScaleFragment) {
                    panel = f;
                }
            }
        }
        assertNotNull(panel);
        EditorSetup.layout(fragment);
        com.media.editor.video.VideoSettingController settings = com.media.editor.video.VideoSettingController.getInstance();
        assertTrue(settings.getResolutionWidth() != settings.getResolutionHeight());
        android.view.View tile = find(panel.getView(), "1:1");
        while (tile.getId() != com.media.editor.R.id.type_out) {
            tile = (android.view.View) tile.getParent();
        }
        tile.performClick();
        EditorSetup.idle();
        panel.getView().findViewById(com.media.editor.R.id.edit_ivConfirm).performClick();
        EditorSetup.idle();
        assertEquals(settings.getResolutionWidth(), settings.getResolutionHeight());
        // the editor rebuilds its playlist for the new size; its engine previews at half the output size
        java.lang.reflect.Field runnerField = com.qihoo.vue.QhVideoEditor.class.getDeclaredField("mMainRunner");
        runnerField.setAccessible(true);
        java.lang.reflect.Field ptr = com.qihoo.qme_glue.MainRunner.class.getDeclaredField("mNativeRunner");
        ptr.setAccessible(true);
        engine.standin.GlueEngine.Runner runner = engine.standin.GlueEngine.runnerAt(ptr.getLong(runnerField.get(editor_context.getInstance().getVideoEditor())));
        for (int i = 0; i < 30 && runner.profile.width != runner.profile.height; i++) {
            EditorSetup.idle();
        }
        assertEquals(settings.getResolutionWidth() / 2, runner.profile.width);
        assertEquals(settings.getResolutionHeight() / 2, runner.profile.height);
    }

    private static android.view.View find(android.view.View view, String label) {
        if (view instanceof android.widget.TextView && label.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** J29: an effect placed at 0.5 s keeps its length, is bound to the clip and kept by the editor. */
    @Test
    public void effect() {
        com.qihoo.vue.configs.QhEffectFilter filter = new com.qihoo.vue.configs.QhEffectFilter();
        filter.effect = com.qihoo.vue.configs.QhEffect.effectEGlow;
        filter.filterName = "movit.shake";
        filter.showName = "Shake";
        filter.beginTime = 0;
        filter.endTime = 1000;
        MediaData clip = controller.getClipList().get(0);
        com.media.editor.video.data.EffectSticker sticker = fragment.add_effect_final(clip, filter, 500, true, false);
        EditorSetup.idle();
        assertEquals(500, sticker.getStartTime());
        assertEquals(1500, sticker.getEndTime());
        assertEquals(filter, sticker.getQhEffectFilter());
        assertEquals(sticker, filter.effectSticker);
        assertTrue(clip.get_bindingList().contains(sticker));
    }

    /** J35: editing the end card adds the tail text for the 3 s after the content, once. */
    @Test
    public void endCard() {
        long total = editor_context.getInstance().getTotalDuration();
        fragment.onVideoTailEdit();
        EditorSetup.idle();
        List<com.media.editor.video.data.BaseSticker> tails = new ArrayList<>();
        for (com.media.editor.video.data.BaseSticker sticker : com.media.editor.video.StickerController.getInstance().getStickerMap().values()) {
            if (sticker.mediaStyle == com.media.editor.uiInterface.MediaStyle.tail) {
                tails.add(sticker);
            }
        }
        assertEquals(1, tails.size());
        assertEquals(total, tails.get(0).getStartTime());
        assertEquals(total + 3000, tails.get(0).getEndTime());
        fragment.onVideoTailEdit();
        assertEquals(1, com.media.editor.video.StickerController.getInstance().getStickerMap().size());
    }

    /** J35: the selected text is read aloud into a file (the device's speech service), which joins the audio line at the text's start. */
    @Test
    public void textToSpeech() {
        fragment.addSubtitle();
        EditorSetup.idle();
        com.media.editor.video.data.BaseSticker text = fragment.currentSticker;
        assertNotNull(text);
        // the speech service completes what it is asked to write
        org.robolectric.Shadows.shadowOf(fragment.textToSpeech).simulateSynthesizeToFileResult(android.speech.tts.TextToSpeech.SUCCESS);
        fragment.getTextEditListener().startTts();
        for (int i = 0; i < 5 && fragment.customDialog != null && fragment.customDialog.isShowing(); i++) {
            EditorSetup.idle();
        }
        List<com.media.editor.material.BaseAudioBean> tts = new ArrayList<>();
        for (com.media.editor.material.BaseAudioBean audio : editor_context.getInstance().getAudioList()) {
            if (audio.isTTS() == 1) {
                tts.add(audio);
            }
        }
        assertEquals(1, tts.size());
        assertEquals(text.getStartTime(), tts.get(0).getStartTime());
        assertTrue(new java.io.File(tts.get(0).getFilePath()).isFile());
        assertEquals(fragment.pendingPath, tts.get(0).getTitle());
        // the engine plays it on an audio track of its own
        PlayList track = editor_context.getInstance().getVideoEditor().getJniStickerPlayList(tts.get(0).getId());
        assertEquals(tts.get(0).getFilePath(), track.getClip(Integer.parseInt(tts.get(0).getId())).getUri());
    }

    /** J36: in key-frame mode a key frame is set on the selected picture in picture at the play head. */
    @Test
    public void keyframe() throws Exception {
        String path = EditorSetup.video(tmp.getRoot(), "pip.mp4", 2);
        fragment.addMaterial(false, path, null, -1, -1, 0L, false, false, null);
        EditorSetup.idle();
        com.media.editor.video.data.PIPVideoSticker pip = editor_context.getInstance().getPipStickers().get(0);
        fragment.currentSticker = pip;
        // what the picture in picture menu's key-frame button opens
        fragment.timeline.setKeyFrameMode(true);
        fragment.keyFramePop = new com.media.editor.pop.subpop.KeyFrameThirdLevelPop(fragment.getContext());
        fragment.keyFramePop.setOnKeyFramePopListener(fragment.keyFramePopListener);
        assertTrue(fragment.timeline.isKeyFrameMode());
        assertFalse(pip.hasKeyFrame());
        fragment.keyFramePopListener.onOperateToggled(true);
        EditorSetup.idle();
        assertTrue(pip.hasKeyFrame());
    }
}
