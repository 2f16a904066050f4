package com.media.editor.material.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.uiInterface.PIPEditor;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.vue.configs.QhLayerCombine;

import engine.standin.GlueEngine;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;

/** J30: a picture in picture added to the open editor, then keyed, masked and blended, as the engine keeps it. */
@RunWith(RobolectricTestRunner.class)
public class PipJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private EditFragment fragment;

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Before
    public void open() throws Exception {
        Activity activity = EditorSetup.start();
        fragment = EditorSetup.open(activity, tmp.getRoot(), 3);
    }

    private PIPVideoSticker addPip() throws Exception {
        String path = EditorSetup.video(tmp.getRoot(), "pip.mp4", 2);
        int id = fragment.addMaterial(false, path, null, -1, -1, 0L, false, false, null);
        EditorSetup.idle();
        assertTrue(id >= 0);
        List<PIPVideoSticker> pips = editor_context.getInstance().getPipStickers();
        assertEquals(1, pips.size());
        assertEquals(path, pips.get(0).getPath());
        return pips.get(0);
    }

    private static Clip clip(PIPVideoSticker pip) {
        Clip clip = editor_context.getInstance().getVideoEditor().getStickerClip(pip.getId());
        assertNotNull(clip);
        return clip;
    }

    @Test
    public void pipIsKeyedMaskedAndBlendedInTheEngine() throws Exception {
        PIPVideoSticker pip = addPip();
        editor_context editor = editor_context.getInstance();

        // chroma key: the colour picked is keyed out of the picture
        pip.setWipeColor(0xFF00FF00);
        editor.updatePipStickerYUV(pip, true);
        Filter key = clip(pip).findFilter("movit.green_replacing");
        assertNotNull(key);
        assertEquals(0.0, key.getDouble("targetColorRed", -1), 1e-6);
        assertEquals(1.0, key.getDouble("targetColorGreen", -1), 1e-6);

        // mask: a round mask with its radius
        pip.mask_style = PIPEditor.MaskStyle.radial;
        editor.updatePipStickerPreview(pip, false, false);
        Filter mask = clip(pip).findFilter(PIPEditor.MASK_FILTER_NAME);
        assertNotNull(mask);
        assertEquals("" + PIPEditor.MaskStyle.radial.value, mask.get("type", null));
        assertNotNull(mask.get("radius", null));

        // blend mode and opacity, as the blend panel hands them on, reach the picture's own track
        pip.setLayerCombine(QhLayerCombine.MULTIPLY);
        pip.setLayerIntensity(40);
        com.media.editor.material.StickerAudioManager.getInstance().updateSticker(pip, false);
        PlayList track = editor.getVideoEditor().getJniStickerPlayList(pip.getId());
        Method get = GlueEngine.class.getDeclaredMethod("get", long.class, Class.class);
        get.setAccessible(true);
        GlueEngine.PlayList kept = (GlueEngine.PlayList) get.invoke(null, track.getNativePtr(), GlueEngine.PlayList.class);
        assertEquals(QhLayerCombine.MULTIPLY.ordinal(), kept.blendType);
        assertEquals("40", kept.blendBg);

        // no key colour any more: the key filter leaves the picture
        pip.setWipeColor(-251658241);
        editor.updatePipStickerYUV(pip, true);
        assertNull(clip(pip).findFilter("movit.green_replacing"));
    }
}
