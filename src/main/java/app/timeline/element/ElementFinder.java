/*
 * Resolves ids against the editor's per-class data lists and against the engine's model tree. An
 * id lookup scans the editor_context list for each class in supportedClasses in order, matches
 * with getItemId, and stops at the first hit. findElement then wraps that hit in an Element2.
 * Engine-side lookups start at the component for the engine model and walk up through parents to
 * reach the enclosing track.
 */
package app.timeline.element;

import android.text.TextUtils;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.qihoo.qmeengine.core.component;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.track;

import java.util.List;

// Looks up timeline objects of the supported classes by id.
public class ElementFinder {
    /**
     * Returns the untyped editor_context list kept for exactly this class.
     */
    public static List listByClass(Class clazz) {
        return editor_context.getInstance().getList(clazz);
    }

    /**
     * A null object is rejected by AssertUtil before getClass is called, and the list is chosen by
     * the object's runtime class.
     */
    public static List listByObject(Object object) {
        com.qihoo.qme.util.AssertUtil.checkNotNull(object, "对象不能为null");
        return editor_context.getInstance().getList(object.getClass());
    }

    /**
     * Order decides which list is searched first, so an id present in the MediaData list is found
     * before any audio or sticker list.
     */
    private static final Class<?>[] supportedClasses
            = new Class<?>[] {
                MediaData.class,
                SoundBean.class,
                MusicBean.class,
                PIPPICSticker.class,
                PIPVideoSticker.class,
                SubtitleSticker.class,
                ChartletSticker.class
            };

    public static track findTrack(engine eng, String id) {
        element node = findNode(eng, id);
        if (node != null) {
            // The walk climbs the ancestors. A node that is itself a track is returned as it is,
            // and reaching a null parent yields null.
            while (node != null && !node.is_track()) {
                node = node.parent();
            }
            if (node != null && node.is_track()) {
                return track.dyn_cast(node);
            }
        }
        return null;
    }
    /**
     * Gives the index of the track that encloses the id, or -1 when no track is found or it is not
     * valid.
     */
    public int indexOf(engine eng, String id) {
        element node = findTrack(eng, id);
        return (node != null && node.valid()) ? node.index() : -1;
    }

    public static Element2 findElement(engine eng, String id) {
        Object object = null;
        for (int j = 0; j < supportedClasses.length && object == null; j++) {
            List list = listByClass(supportedClasses[j]);
            for (int i = 0; i < list.size() && object == null; i++) {
                Object item = list.get(i);
                String itemId = getItemId(item);
                // getItemId returns "" for unknown types, and equals on a null id simply never
                // matches.
                if (itemId.equals(id)) {
                    object = item;
                }
            }
        }
        if (object == null) {
            return null;
        }

        Element2 node = null;
        // MediaData and BaseSticker are wrapped in MediaItem and BaseAudioBean in FallbackElement.
        // A match of any other type returns null.
        if (object instanceof MediaData) {
            node = new MediaItem(eng, (MediaData) object);
        } else if (object instanceof BaseSticker) {
            node = new MediaItem(eng, (BaseSticker) object);
        } else if (object instanceof BaseAudioBean) {
            node = new FallbackElement(eng, object);
        }
        return node;
    }

    public static element findNode(engine eng, String id) {
        // A null or empty id returns null without touching the engine.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        element root = eng.model();
        // A null model or a null cast result both count as not found.
        component model = root != null ? component.dyn_cast(root) : null;
        return model != null ? model.find(id) : null;
    }

    public static boolean checkSupported(Object object) throws IllegalArgumentException {
        boolean supported_class = false;
        for (int i = 0; i < supportedClasses.length; i++) {
            Class<?> clazz = supportedClasses[i];
            // The check compares exact classes, so a subclass of a listed class is rejected.
            if (clazz.equals(object.getClass())) {
                supported_class = true;
                break;
            }
        }
        if (!supported_class) {
            // The method never returns false, because an unsupported object throws here instead.
            throw new IllegalArgumentException("定义新类请加入classes_，并保证新类从BaseSticker派生！避免再次重构！");
        }
        return supported_class;
    }

    public static Object findItemById(String id) {
        Object object = null;
        for (int j = 0; j < supportedClasses.length && object == null; j++) {
            List list = listByClass(supportedClasses[j]);
            for (int i = 0; i < list.size() && object == null; i++) {
                Object item = list.get(i);
                String itemId = getItemId(item);
                // id must be non-null, because id.equals is called on it.
                if (id.equals(itemId)) {
                    object = item;
                }
            }
        }
        return object;
    }

    public static String getItemId(Object item) {
        // Any other type gives "". MediaData is tested before StickerObject, and element is tested
        // last.
        String itemId = "";
        if (item instanceof MediaData) {
            MediaData videos = (MediaData) item;
            itemId = videos.getId();
        } else if (item instanceof StickerObject) {
            StickerObject sticker = (StickerObject) item;
            itemId = sticker.getId();
        } else if (item instanceof element) {
            element node = (element) item;
            itemId = node.id();
        }
        return itemId;
    }
}
