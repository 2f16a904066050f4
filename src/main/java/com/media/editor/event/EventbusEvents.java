/*
 * Collects the editor's event payload types as public static nested classes of a BaseEvent
 * subclass. Each nested class is a plain mutable data holder: whoever posts one creates an
 * instance, assigns its public fields and hands that same object on, so nothing is copied or
 * validated on the way. Many of the classes carry no fields at all and differ only by type. A few
 * fields start at non-zero defaults (-1, true, 1.0f), and receivers see those values whenever the
 * poster leaves the field unset.
 */
package com.media.editor.event;

import android.graphics.Bitmap;
import android.view.View;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.fragment.StickerTabItemFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.TemplateFileConverter;
import com.media.editor.video.template.draft.DraftTemplateData;

import java.util.HashMap;
import java.util.List;

/**
 * The Class EventbusEvents.
 */
public class EventbusEvents extends common.eventbus.BaseEvent {
    /**
     * Static and mutable, so a single value is shared by all code in the process. It belongs to no
     * event instance, unlike the per-event enabled fields of AudioEvent and EnabledEvent.
     */
    public static boolean enabled;

    /**
     * Like every other field-less class here, it carries no data, so posting one only signals that
     * its type occurred.
     */
    public static class ActionEvent {

    }

    public static class GalleryEvent {

    }

    public static class QuitEvent {
    }

    public static class RotateEvent {
        public int degrees;

    }

    public static class JumpEvent {
        public int index;
    }

    public static class ZoomEvent {
        public float x;
        public float y;
    }

    public static class TitleEvent {
    }

    public static class KeyEvent2 {
    }

    public static class QualityEvent {
        /**
         * Starts at -1 instead of Java's default 0, so an event posted without assigning quality
         * carries -1, which a receiver can tell apart from an explicit 0.
         */
        public int quality = -1;
    }

    public static class DeleteEvent {
    }

    public static class PipEvent {
        /**
         * Java stores the reference as given, so the poster and all receivers share one bean
         * object and each sees the others' changes.
         */
        public PIPMaterialBean pip;
    }

    public static class GridEvent {
        public int width;
        public int height;
    }

    public static class CancelEvent {
    }

    public static class AudioEvent {
        public int trackIndex;
        public boolean enabled;
    }

    public static class EnabledEvent {
        public boolean enabled;
    }

    public static class KeepEvent {
    }

    public static class AudioBeanEvent {
        public BaseAudioBean.AudioBean audio;
    }

    public static class ViewEvent {
        public View view;
        public int index;
    }

    public static class EndEvent {
    }

    public static class FinishEvent {
    }

    public static class InitEvent {
    }

    public static class MediaEvent {
        public MediaBean media;
    }

    public static class RecordEvent {
        public RecordBean record;
    }

    public static class TextEvent {
        public String text;
    }

    public static class ExitEvent {
    }

    public static class MoveEvent {
    }

    public static class RestoreEvent {
    }

    public static class NavigateEvent {
    }

    public static class ItemEvent {
    }

    public static class HeightEvent {
        public int height;
    }

    public static class WidthEvent {
    }

    public static class VisibleEvent {
        /**
         * The explicit false equals Java's boolean default, so an event posted without setting
         * visible reads as not visible.
         */
        public boolean visible = false;
    }

    public static class UpdateEvent {
    }

    public static class NoticeEvent {
    }

    public static class SpeedEvent {
        public float speed;
    }

    public static class OverlayEvent {
        public boolean visible = false;
    }

    public static class ScaleEvent {
        public float scaleX;
        public float scaleY;
    }

    public static class YieldEvent {
    }

    public static class LockEvent {
        public boolean locked;
    }

    public static class ExportEvent {
    }

    public static class IntoLaunchMode {
    }

    public static class PaySuccessEvent {
    }

    public static class DismissEvent {
    }

    /**
     * success defaults to false, and message and media to null, so receivers must allow for null
     * message and media whenever the poster leaves them unset.
     */
    public static class PlaybackEvent {
        public int position;
        public int type;
        public boolean success;
        public String message;
        public MediaBean media;
    }

    /**
     * Not a subtype of PlaybackEvent even though it repeats its fields; index starts at -1.
     */
    public static class SaveEvent {
        public int position;
        public int type;
        public boolean success;
        public String message;
        public MediaBean media;
        public boolean replace;
        public int index = -1;
    }

    public static class ProgressEvent {
        public int progress;
    }

    public static class SubtitleEvent {
        public SubtitleSticker subtitle;
    }

    public static class SeekEvent {
    }

    public static class LoadEvent {
    }

    public static class RepeatEvent {
        public int count;
    }

    public static class PositionEvent {
        public long position;
    }

    public static class MarkEvent {
        public int mark;
    }

    public static class SubtitleBeanEvent {
        public SubtitleBean bean;
        /**
         * Stored by reference, so later changes the poster makes to this list are visible to
         * receivers, and the other way round.
         */
        public List<Integer> times;
    }

    public static class HistoryEvent {
        /**
         * The map is shared, not copied, in the same way as the times list above.
         */
        public HashMap<Integer, Integer> map;
        public int index;
    }

    public static class RangeEvent {
        public int start;
        public int end;
    }

    public static class ShowEvent {
    }

    public static class ClipEvent {
        public String path;
        /**
         * Defaults to true, unlike most boolean fields here, so a ClipEvent posted without
         * assigning enabled reads as enabled.
         */
        public boolean enabled = true;
        public int type;
    }

    /**
     * Carries a clip's name, type, path and index. width and height start at 0, and converter,
     * draft and loaded start at null, null and false until the poster assigns them.
     */
    public static class ClipLossEvent {
        public boolean missing;
        public String name;
        /**
         * This type is a String, while PlaybackEvent, SaveEvent and ClipEvent use int type fields.
         */
        public String type;
        public String path;
        public int clipIndex;
        public int width = 0;
        public int height = 0;
        public TemplateFileConverter converter = null;
        public DraftTemplateData draft = null;
        public boolean loaded = false;

        /**
         * Each construction writes one info-level log line, so every ClipLossEvent created leaves
         * a log entry.
         */
        public ClipLossEvent() {
            com.badlogic.utils.Logger2.i("dev02", "EventbusEvents-VideoClipLoss-constructor->");
        }
    }

    public static class CountEvent {
        public int count;
    }

    public static class IndexEvent {
        public int index;
    }

    public static class OrderEvent {
        public int order;
    }

    public static class NameEvent {
        public String name;
    }

    public static class SizeEvent {
        public int width;
        public int height;
    }

    /**
     * alpha, the shadow offsets and radius, outlineWidth and shadowAlpha all start at -1; the
     * booleans start false and the strings null. A receiver therefore sees -1 for any number the
     * poster did not set, for example alpha stays -1 when only colorHex is filled.
     */
    public static class TextStyleEvent {
        public String fontPath;
        public String fontName;
        public String colorHex;
        public float alpha = -1;
        public String shadowColor;
        public float shadowDx = -1;
        public float shadowDy = -1;
        public float shadowRadius = -1;
        public boolean shadow = false;
        public String backgroundColor;
        public boolean bold = false;
        public boolean italic = false;
        public boolean underline = false;
        /**
         * Has the same SubtitleSticker type as the sticker field further down, but the two are
         * independent references and may hold different objects or null.
         */
        public SubtitleSticker subtitle;
        public String typefaceId;
        public boolean needVip;
        public boolean byClick;
        public SubtitleSticker sticker;
        public boolean closed;
        public float outlineWidth = -1;
        public String outlineColor;
        public float shadowAlpha = -1;
        public boolean saveSticker;
    }

    /**
     * The Class StickerEvent.
     */
    public static class StickerEvent {
        public BaseSticker sticker;
        public MaterialTypeEnum type;
    }

    /**
     * The Class TouchEvent.
     */
    public static class TouchEvent {
        public int x;
        public int y;
        public int action;
        public GestureDetector.ControlView control;
        public MaterialTypeEnum type;
        public int horizontalValue;
        public int stickerId;
        public int xMirror;
        public int yMirror;
    }

    public static class ResetEvent {
    }

    public static class ImageEvent {
        /**
         * recycle starts false. bitmap is a shared reference, and nothing in this class copies or
         * recycles it.
         */
        public boolean recycle = false;
        public int index;
        public int width;
        public int height;
        public Bitmap bitmap;
        public boolean fromTextChanged;
        public int stickerId;
    }

    public static class ThumbEvent {
        public Bitmap bitmap;
        public int width;
        public int height;
        public int index;
    }

    public static class SubtitleStateEvent {
        /**
         * Only subtitle is private, behind a plain setter and getter; the accessors do nothing
         * beyond assigning and returning the field.
         */
        private SubtitleBean subtitle;
        public String label;
        public int state;
        public int count;
        public int index;
        public int subIndex;
        public int classifyId;

        public void setSubtitle(SubtitleBean subtitle) {
            this.subtitle = subtitle;
        }

        public SubtitleBean getSubtitle() {
            return this.subtitle;
        }

    }

    public static class StickerStateEvent {
        /**
         * sticker and pip are reachable only through the plain accessors below, while every other
         * field is public.
         */
        private StickerBean sticker;
        private PIPMaterialBean pip;
        public StickerTabItemFragment tab;
        public String path;
        public String name;
        /**
         * visible starts true and ratio starts at 1.0f; these are the only non-false, non-zero
         * defaults in this class.
         */
        public boolean visible = true;
        public double duration;
        public int index;
        public int layer;
        public int type;
        public float ratio = 1.0f;
        public int pageNum;
        public int tabNum;
        public int tabPageNum;
        public boolean isDown;
        public int groupIndex;
        public double progress;

        public void setSticker(StickerBean sticker) {
            this.sticker = sticker;
        }

        public StickerBean getSticker() {
            return this.sticker;
        }

        public PIPMaterialBean getPip() {
            return this.pip;
        }

        public void setPip(PIPMaterialBean pip) {
            this.pip = pip;
        }
    }
}
