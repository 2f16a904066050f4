/*
 * Wraps one editor or engine object (media data, a sticker, an audio bean, an engine track or a
 * multitrack) and answers timing, size and property queries by branching on its runtime type.
 * Times held by editor objects are turned into frames at 25 fps, while engine elements give frames
 * directly. getWidth and getZOrder supply the end and start frames, and the other geometry methods
 * are derived from those two. Named property entries live in a local list, and getProperties and
 * applyProperties merge them with the subclass readProperties and writeProperties. Parent lookups
 * go through the engine by id and build fresh wrapper objects on each call.
 */
package app.timeline.element;

import android.util.Size;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.qihoo.qme.util.AssertUtil;
import com.qihoo.qmeengine.core.clip;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.multitrack;
import com.qihoo.qmeengine.core.track;

import app.media.util.FrameUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public abstract class TimelineItem implements Element2 {

    /**
     * Frame rate for every time-to-frame conversion here. It is also the scale unless type-0 media
     * data supplies its own speed.
     */
    public static final double DEFAULT_FPS = 25.0;

    /**
     * The wrapped object; its runtime type picks the branch in most methods.
     */
    private Object data;
    /**
     * Named property entries in insertion order. Duplicate names are allowed, and name lookups
     * take the first match.
     */
    private List<ItemEntry> children = new ArrayList<>();
    private engine engine;

    public TimelineItem(engine engine, Object data) {
        this.data = data;
        this.engine = engine;
    }

    @Override
    public boolean isEmpty() {
        AssertUtil.check(false, "暂时没用实现");
        return true;
    }

    @Override
    public final boolean isActive() {
        // The item is inactive only when both offsets are negative.
        int[] offset = getOffset();
        return offset[0] >= 0 || offset[1] >= 0;
    }

    @Override
    public final boolean isLocked() {
        // Media data is locked only when its type is 1. PIPPICSticker, SubtitleSticker and
        // ChartletSticker data is always locked, and any other data is not.
        if (data instanceof MediaData)
            return ((MediaData) data).type == 1;
        else if (data instanceof PIPPICSticker
                || data instanceof SubtitleSticker
                || data instanceof ChartletSticker)
            return true;
        return false;
    }

    @Override
    public final boolean isRemoved() {
        // True for all non-media data, since isReversed is true there. Media data counts only with
        // type 0 (reversed) or type 1 (locked).
        return isReversed() || isLocked();
    }

    @Override
    public final boolean isVisible() {
        // Only BaseAudioBean data counts as visible.
        return data instanceof BaseAudioBean;
    }

    @Override
    public boolean isEditable() {
        return this instanceof TrackItem;
    }

    @Override
    public boolean isGroup() {
        return this instanceof MultiTrackItem;
    }

    @Override
    public final String id() {
        // Tracks and multitracks use the engine element id, which getElement later uses to find
        // the node again. Any other data yields an empty id.
        return data instanceof StickerObject ? ((StickerObject) data).getId()
                : data instanceof MediaData ? ((MediaData) data).getId()
                : data instanceof track ? ((element) data).id()
                : data instanceof multitrack ? ((element) data).id()
                : "";
    }

    @Override
    public String getTitle() {
        String title;
        if (data instanceof StickerObject)
            title = ((BaseSticker) data).getPath();
        else if (data instanceof MediaData)
            title = ((MediaData) data).path;
        else if (data instanceof track) title = "";
        else if (data instanceof multitrack) title = "";
        else title = "";
        return title;
    }

    @Override
    public final int getStart() {
        return FrameUtils.scaleFrames(getX(), getScale());
    }

    @Override
    public final int getEnd() {
        return FrameUtils.scaleFrames(getWidth(), getScale());
    }

    @Override
    public final int getLevel() {
        return FrameUtils.scaleFrames(length(), getScale());
    }

    @Override
    public final int getX() {
        // Inclusive frame count from start to end: a start frame of 25 and an end frame of 74 give
        // 74 - 25 + 1 = 50.
        return getWidth() - getZOrder() + 1;
    }

    @Override
    public int getY() {
        // Locked items return the fixed value 15000 before any type check, so locked media data
        // never reaches the frames branch.
        if (isLocked()) return 15000;
        int y = 0;
        // PIPVideoSticker and audio data reuse getX(), media data uses its frames field, and
        // engine elements use their length. Other data gives 0.
        if (data instanceof PIPVideoSticker) {
            PIPVideoSticker v = (PIPVideoSticker) data;
            y = getX();
        } else if (data instanceof MediaData) {
            MediaData v = (MediaData) data;
            y = v.frames;
        } else if (data instanceof BaseAudioBean) {
            BaseAudioBean v = (BaseAudioBean) data;
            y = getX();
        } else if (data instanceof track)
            y = ((element) data).length();
        else if (data instanceof multitrack)
            y = ((element) data).length();
        return y;
    }

    @Override
    public int getOrder() {
        return FrameUtils.scaleFrames(getY(), getScale());
    }

    @Override
    public int getWidth() {
        // End frame. Editor objects convert their end time, narrowed to int, into frames at
        // DEFAULT_FPS; tracks and multitracks return their out point unchanged.
        int width = 0;
        if (data instanceof BaseSticker) {
            BaseSticker v = (BaseSticker) data;
            width = FrameUtils.timeToFrames((int) v.getEndTime(), DEFAULT_FPS);
        } else if (data instanceof MediaData) {
            MediaData v = (MediaData) data;
            width = FrameUtils.timeToFrames((int) v.endCropTime, DEFAULT_FPS);
        } else if (data instanceof BaseAudioBean) {
            BaseAudioBean v = (BaseAudioBean) data;
            width = FrameUtils.timeToFrames((int) v.getEndTime(), DEFAULT_FPS);
        } else if (data instanceof track) {
            track v = (track) data;
            width = v.out();
        } else if (data instanceof multitrack)
            width = ((multitrack) data).out();
        return width;
    }

    @Override
    public int getZOrder() {
        // Start frame, built the same way as getWidth: the start time or beginCropTime for editor
        // objects, and the in point for engine elements. Other data gives 0.
        int zOrder = 0;
        if (data instanceof BaseSticker) {
            BaseSticker v = (BaseSticker) data;
            zOrder = FrameUtils.timeToFrames((int) v.getStartTime(), DEFAULT_FPS);
        } else if (data instanceof MediaData) {
            MediaData v = (MediaData) data;
            zOrder = FrameUtils.timeToFrames((int) v.beginCropTime, DEFAULT_FPS);
        } else if (data instanceof BaseAudioBean) {
            BaseAudioBean v = (BaseAudioBean) data;
            zOrder = FrameUtils.timeToFrames((int) v.getStartTime(), DEFAULT_FPS);
        } else if (data instanceof track)
            zOrder = ((clip) data).in();
        else if (data instanceof multitrack)
            zOrder = ((clip) data).in();
        return zOrder;
    }

    @Override
    public int getLeft() {
        // getLeft and getRotation convert the start and end frames with the current scale, and
        // length() counts the inclusive span between them with the same + 1 as getX.
        return FrameUtils.convertFrames(getZOrder(), getScale(), DEFAULT_FPS);
    }

    @Override
    public int getRotation() {
        return FrameUtils.convertFrames(getWidth(), getScale(), DEFAULT_FPS);
    }

    @Override
    public final int length() {
        return getRotation() - getLeft() + 1;
    }

    @Override
    public double getSpeed() {
        // Only type-0 media data reports its own dbSpeed; every other item gives 1.0.
        return isReversed() && data instanceof MediaData ? ((MediaData) data).dbSpeed : 1.0;
    }

    @Override
    public final boolean isReversed() {
        // Non-media data always counts as reversed; media data counts only when its type is 0.
        if (data instanceof MediaData) {
            MediaData v = (MediaData) data;
            return v.type == 0;
        }
        return true;
    }

    @Override
    public double getScale() {
        // For type-0 media, the scale is derived from dbSpeed through FrameUtils.scaleRate. Every
        // other item uses DEFAULT_FPS.
        return isReversed() && data instanceof MediaData ? FrameUtils.scaleRate(((MediaData) data).dbSpeed, DEFAULT_FPS) : DEFAULT_FPS;
    }

    @Override
    public int indexOfChild(Element2 element) {
        AssertUtil.check(false, "暂时没用实现");
        return -1;
    }

    @Override
    public int getHeight() {
        // Counts the local property entries, duplicates included.
        return children.size();
    }

    @Override
    public int count() {
        AssertUtil.check(false, "暂时没用实现");
        return 0;
    }

    @Override
    public int countVisible(boolean force) {
        // Starts from length() and, when force is set, adds each non-negative offset.
        int count = length();
        if (force) {
            int[] offset = getOffset();
            if (offset[0] >= 0) count += offset[0];
            if (offset[1] >= 0) count += offset[1];
        }
        return count;
    }

    @Override
    public int countHidden(boolean force) {
        int count = 0;
        // Hidden frames before the visible part. Stickers and audio convert their play offset
        // time, media data takes its place in the engine track from calcTrackOffset, and engine
        // elements return their in point.
        if (data instanceof BaseSticker) {
            count = FrameUtils.timeToFrames((int) ((BaseSticker) data).getPlayOffsetTime(), DEFAULT_FPS);
        } else if (data instanceof MediaData) {
            FrameUtils.checkMedia((MediaData) data);
            count = calcTrackOffset(this, force);
        } else if (data instanceof BaseAudioBean) {
            count = FrameUtils.timeToFrames((int) ((BaseAudioBean) data).getPlayOffsetTime(), DEFAULT_FPS);
        } else if (data instanceof track) {
            count = ((track) data).in();
        } else if (data instanceof multitrack) count = ((multitrack) data).in();
        return count;
    }

    @Override
    public int countLocked(boolean force) {
        // Scaled form of countVisible, using the same scale as getStart and getEnd.
        return FrameUtils.scaleFrames(countVisible(force), getScale());
    }

    public int countAll() {
        AssertUtil.check(false, "暂时没用实现");
        return 0;
    }

    @Override
    public ItemEntry getChild(int index) {
        ItemEntry entry = null;
        // An out-of-range index returns null instead of throwing.
        if (index >= 0 && index < children.size()) entry = children.get(index);
        return entry;
    }

    @Override
    public int index() {
        AssertUtil.check(false, "暂时没用实现");
        return -1;
    }

    @Override
    public final Size getSize() {
        // Only stickers and media data carry dimensions; audio, engine elements and other data
        // report 0 by 0.
        int width = 0, height = 0;
        if (data instanceof BaseSticker) {
            width = ((BaseSticker) data).width_original;
            height = ((BaseSticker) data).height_original;
        } else if (data instanceof MediaData) {
            width = ((MediaData) data).frame_width;
            height = ((MediaData) data).frame_height;
        } else if (data instanceof BaseAudioBean) {
        } else if (data instanceof track) {
        } else if (data instanceof multitrack) {
        }
        return new Size(width, height);
    }

    @Override
    public Properties getProperties(String name) {
        FrameUtils.checkState();
        // Stored entry values go in first, so readProperties can overwrite any key it also
        // supplies; only the first entry with this name is copied. The result is null only when no
        // such entry exists and readProperties returns false. fillProperties runs in both cases,
        // and its return value is ignored.
        Properties props = new Properties();
        boolean entry_written = false;
        if (hasProperty(name)) {
            ItemEntry entry = findByName(name);
            props.putAll(entry.getProps());
            entry_written = true;
        }
        boolean read_written = readProperties(name, props);
        boolean success = entry_written || read_written;
        fillProperties(name, props);
        return success ? props : null;
    }


    @Override
    public boolean applyProperties(String name, Properties props) {
        FrameUtils.checkState();
        // The subclass writer runs first. On success, the stored entry's values are copied into
        // the caller's props, replacing keys of the same name, and the entry itself is left
        // unchanged.
        boolean write_success = writeProperties(name, props);
        if (write_success && hasProperty(name)) {
            ItemEntry entry = findByName(name);
            props.putAll(entry.getProps());
        }
        return write_success;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public boolean hasProperty(String name) {
        for (int i = 0, size = children.size(); i < size; i++) {
            ItemEntry ie = children.get(i);
            if (ie.getName().equals(name)) return true;
        }
        return false;
    }

    @Override
    public ItemEntry findByName(String name) {
        // Linear scan that returns the first entry with this name, or null.
        ItemEntry entry = null;
        for (int i = 0, size = children.size(); i < size; i++) {
            ItemEntry e = children.get(i);
            if (e.getName().equals(name)) {
                entry = e;
                break;
            }
        }
        return entry;
    }

    @Override
    public List<ItemEntry> findAllByName(String name) {
        List<ItemEntry> list = new ArrayList<>();
        for (int i = 0, size = children.size(); i < size; i++) {
            ItemEntry e = children.get(i);
            if (e.getName().equals(name)) list.add(e);
        }
        return list;
    }

    @Override
    public ItemEntry getChildById(String id) {
        // Appends a new entry on every call, even when one with this name exists, so findByName
        // keeps returning the older entry.
        ItemEntry entry = new ItemEntry(id, this);
        children.add(entry);
        return entry;
    }

    @Override
    public void setName(String name) {
        // Removes every entry with this name. Walking from the end stops remove(i) from shifting
        // entries that have not been checked yet.
        for (int i = children.size() - 1; i >= 0; i--) {
            ItemEntry e = children.get(i);
            if (e.getName().equals(name)) children.remove(i);
        }
    }

    @Override
    public ItemEntry findChild(int index, String name) {
        // Inserts at the given position and shifts later entries. ArrayList throws
        // IndexOutOfBoundsException for an index below 0 or above the size. Inserting ahead of a
        // same-name entry makes the new entry the match for findByName.
        ItemEntry entry = new ItemEntry(name, this);
        children.add(index, entry);
        return entry;
    }

    /**
     * Subclasses return true when they handle the named effect. A false return with no stored
     * entry makes getProperties return null.
     */
    protected abstract boolean readProperties(String name, Properties props);

    /**
     * Same contract on the write path; applyProperties returns this result unchanged.
     */
    protected abstract boolean writeProperties(String name, Properties props);

    /**
     * Hook run after reading on every getProperties call; the default adds nothing.
     */
    protected boolean fillProperties(String name, Properties props) {
        return true;
    }

    @Override
    public Element2 root() {
        AssertUtil.check(false, "暂时没用实现");
        // Climbs parent() until it returns null. Because each parent() call builds a new wrapper,
        // the result is a fresh object, or this item when it has no parent.
        Element2 last = this, iterator = parent();
        while (iterator != null) {
            last = iterator;
            iterator = iterator.parent();
        }
        return last;
    }

    @Override
    public Element2 parent() {
        AssertUtil.check(false, "暂时没用实现");
        Element2 item = null;
        element element = getElement();
        // Returns null when the item is not found in the engine, has no parent, or has a parent
        // that is neither a track nor a multitrack.
        if (element == null) return item;
        element p = element.parent();
        if (p == null) return item;
        if (p.is_track()) {
            track parentTrack = track.dyn_cast(p);
            item = new TrackItem(getEngine(), parentTrack);
        } else if (p.is_multitrack()) {
            multitrack multi = multitrack.dyn_cast(p);
            item = new MultiTrackItem(getEngine(), multi);
        }
        return item;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public Element2 get(int index) {
        AssertUtil.check(false, "暂时没用实现");
        Element2 item = null;
        element element = getElement();
        if (element == null) return null;
        if (element.is_track()) {
            element.id();
        } else if (element.is_multitrack()) {
            multitrack multi = multitrack.dyn_cast(element);
            item = new MultiTrackItem(getEngine(), multi);
        }
        return item;
    }

    @Override
    public <T> T findByClass(Class<T> clazz) {
        // Typed view of the wrapped data, or null when the data is of another type; the effect
        // handlers and the track wrappers choose their branch with it.
        return clazz.isInstance(data) ? clazz.cast(data) : null;
    }

    /**
     * 根据Element在轨道中的位置来计算实际item的起始位置偏移
     *
     * @param item            当前的item
     * @param include_effects 是否需要计算过渡效果的偏移
     * @return 起始位置
     */
    protected int calcTrackOffset(Element2 item, boolean include_effects) {
        // Starts at -1, which is also the result when the element is missing, invalid, not a clip,
        // or not directly inside a track.
        int count = -1;
        element ve = getElement();
        if (ve == null || !ve.valid() || !ve.is_clip()) return count;
        element parent = ve.parent();
        if (parent == null || !parent.is_track()) return count;
        int index = ve.index();
        // Adds the lengths of the siblings ahead of this clip: with siblings of 50 and 30 frames
        // before index 2, the count is -1 + 80 = 79.
        for (int i = 0; i < index; i++)
            count += parent.at(i).length();
        if (!include_effects) return count;
        clip veClip = clip.dyn_cast(ve);
        int[] transition_delta = new int[1], effect_delta = new int[1];
        transition_delta[0] = 0;
        effect_delta[0] = 0;
        veClip.transition_delta(transition_delta, effect_delta);
        // The transition delta is subtracted, so a delta of 5 turns the example above into 74.
        count -= transition_delta[0];
        return count;
    }


    protected element getElement() {
        // Looks up the engine node by id(); the callers here check for null before using it.
        element element = ElementFinder.findNode(getEngine(), id());
        if (element == null) AssertUtil.checkNotNull(element, "没有上轨，逻辑错误");
        return element;
    }

    protected engine getEngine() {
        return engine;
    }
}
