package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.listener.StickerDataListener;
import com.media.editor.material.helper.StickerCreator;
import com.media.editor.material.listener.StickerListener2;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * J39 custom sticker from a photo: StickerCreator, as the sticker panel (StickerClassifyFragment.addStickerPath/onBitmapLoaded)
 * drives it, loads the picked photo, previews it as a chartlet sticker and adds it to StickerController on confirm; no
 * photo path reports a failure and adds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.LEGACY)
public class PhotoStickerTest {

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    static class Calls implements StickerListener2, StickerDataListener {
        final List<String> calls = new ArrayList<>();
        StickerCreator creator;
        int added = -1;
        BaseSticker sticker;

        public void onBitmapLoaded(String path, Bitmap bitmap, float scale) {
            added = creator.addChartletSticker(ChartletSticker.class.getName(), bitmap, path, scale);
        }
        public void onBitmapLoadFailed(String path) { calls.add("failed"); }
        public void stickerAdd(MaterialTypeEnum type, MaterialCompoundStatus status, StickerBean bean) { calls.add("add"); }
        public void stickerCurDelete(MaterialTypeEnum type, MaterialCompoundStatus status) { calls.add("delete"); }
        public void stickerModify(MaterialTypeEnum type, BaseSticker s, MaterialCompoundStatus status) { calls.add(type + " " + status); sticker = s; }
        public void stickerModify(MaterialTypeEnum type, BaseSticker s, MaterialCompoundStatus status, boolean preview) { calls.add(type + " " + status); }
        public void stickerOperate(MaterialTypeEnum type, MaterialCompoundStatus status) { calls.add("operate"); }
        public void stickerPreviewDelete(MaterialTypeEnum type, int id, MaterialCompoundStatus status, boolean delete) { calls.add("previewDelete"); }
        public void stickerEditTextContent(String text) { }
    }

    private static Calls creator(Context context) {
        Calls calls = new Calls();
        calls.creator = new StickerCreator(context);
        calls.creator.setStickerListener(calls);
        calls.creator.setPreviewListener(calls);
        return calls;
    }

    @Test
    public void photoBecomesAStickerOnConfirm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Calls calls = creator(context);
        calls.creator.loadBitmapAsync(photo.getAbsolutePath(), "1.0");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[STICKER PREVIEW_CONFIRM]", calls.calls.toString());
        ChartletSticker sticker = (ChartletSticker) calls.sticker;
        assertEquals(calls.added, sticker.getIndex());
        assertEquals(photo.getAbsolutePath(), sticker.getPath());
        assertEquals(3000, sticker.getEndTime() - sticker.getStartTime());
        // Keeps the photo's 2:1 shape whatever the preview width.
        assertEquals(sticker.getWidth() / 2, sticker.getHeight(), 1);
        assertNull(StickerController.getInstance().getSticker(sticker.getIndex()));

        calls.creator.confirmSticker();
        assertSame(sticker, StickerController.getInstance().getSticker(sticker.getIndex()));
        assertEquals("STICKER CONFIRM", calls.calls.get(1));
    }

    @Test
    public void noPhotoIsReportedAndAddsNothing() {
        Calls calls = creator(RuntimeEnvironment.getApplication());
        calls.creator.loadBitmapAsync("", "1.0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed]", calls.calls.toString());
        calls.creator.confirmSticker();
        assertEquals(1, calls.calls.size());
    }
}
