/*
 * Base for stickers that carry both picture and sound and can be bound to a reference sound
 * effect. It stores a binding flag, the bound id and a set of long offsets that place the sticker
 * and its reference against the timeline axis and against each other. deepCopyTo_do, buildJSON_do
 * and parseJSON_do each handle the same thirteen fields. A field added to one of them must also be
 * added to the other two, or it is lost on clone or reload. The time getters return 0 and the
 * setters do nothing here, so subclasses supply real timing.
 */
package com.media.editor.video.data;

import com.badlogic.utils.Logger2;
import com.media.editor.http.BaseResponseBean;

import org.json.JSONObject;

/**
 *
 * 编辑页中的同时具备画面与声音的贴纸，例如：画中画视频贴纸，文字贴纸，这种贴纸，因为跟音频产生的联动的比较多，所以单独为之制造个抽象类
 *
 */
public abstract class BothAudioSticker extends BaseResponseBean implements StickerObject {

    // 是否是绑定状态
    protected boolean isBinding = true;
    // 绑定参考的音效id
    protected String bindingId = "";

    /**
     * The base reports no play offset.
     */
    public long getPlayOffsetTime() {
        return 0;
    }

    /**
     * description：记录绑定模式下参考音效编辑完成后增加的片段时，贴纸的偏移量信息
     */
    protected long binding_md_startTime_to_axis = 0;// 相对当前轴起始点的偏移
    /**
     * These offsets are only stored, copied and serialized here; their values arrive through the
     * setters below.
     */
    protected long binding_md_startTime_to_md = 0;// 对其参考音效的起始点时间的偏移
    protected long binding_md_endTime_to_axis = 0;// 相对当前轴起始点的偏移
    protected long binding_md_endTime_to_md = 0;// 对其参考音效的起始点时间的偏移

    // 参照自身起始点计算出的绑定参考位置的偏移
    protected long binding_self_startTime_to_md = 0;// 相对绑定参考的偏移
    // 参照绑定参考位置计算出的自身起始点的偏移
    protected long binding_self_startTime_to_self = 0;
    // 以下同理
    protected long binding_self_endTime_to_md = 0;// 相对绑定参考的偏移
    /**
     * The self_* pairs give the same relation measured from two origins: the bound reference's
     * position seen from the sticker, and the sticker's own point seen from the reference.
     */
    protected long binding_self_endTime_to_self = 0;

    /**
     * description：记录绑定模式下参考音效编辑完成后增加的片段时，贴纸的偏移量信息
     */
    protected long binding_self_startTime_to_axis = 0;
    /**
     * Both self_*_to_axis offsets start at 0, like every other offset, until a setter or
     * parseJSON_do assigns them.
     */
    protected long binding_self_endTime_to_axis = 0;

    /**
     * description：视频贴纸绑定模式下，根据剪切时长决定是否限制剪切的时长
     */
    protected boolean bindingVideo = false;

    /**
     * Copies all thirteen binding fields into the clone one by one; bindingId is shared as the
     * same String instance, which Java keeps immutable, so the clone stays independent.
     */
    protected void deepCopyTo_do(BothAudioSticker clone, boolean callSuper) {
        // 画中画特别信息，赋值
        clone.isBinding = isBinding;
        clone.bindingId = bindingId;
        clone.binding_md_startTime_to_axis = binding_md_startTime_to_axis;
        clone.binding_md_startTime_to_md = binding_md_startTime_to_md;
        clone.binding_md_endTime_to_axis = binding_md_endTime_to_axis;
        clone.binding_md_endTime_to_md = binding_md_endTime_to_md;
        clone.binding_self_startTime_to_md = binding_self_startTime_to_md;
        clone.binding_self_startTime_to_self = binding_self_startTime_to_self;
        clone.binding_self_endTime_to_md = binding_self_endTime_to_md;
        clone.binding_self_endTime_to_self = binding_self_endTime_to_self;
        clone.binding_self_startTime_to_axis = binding_self_startTime_to_axis;
        clone.binding_self_endTime_to_axis = binding_self_endTime_to_axis;
        clone.bindingVideo = bindingVideo;
    }

    /**
     * Writes each binding field under a key equal to its field name. If a put throws, the error is
     * logged and printed, and the keys written before the failure remain in json.
     */
    public void buildJSON_do(JSONObject json){
        try {
            json.put("isBinding",isBinding);
            json.put("bindingId",bindingId);
            json.put("binding_md_startTime_to_axis",binding_md_startTime_to_axis);
            json.put("binding_md_startTime_to_md",binding_md_startTime_to_md);
            json.put("binding_md_endTime_to_axis",binding_md_endTime_to_axis);
            json.put("binding_md_endTime_to_md",binding_md_endTime_to_md);
            json.put("binding_self_startTime_to_md",binding_self_startTime_to_md);
            json.put("binding_self_startTime_to_self",binding_self_startTime_to_self);
            json.put("binding_self_endTime_to_md",binding_self_endTime_to_md);
            json.put("binding_self_endTime_to_self",binding_self_endTime_to_self);
            json.put("binding_self_startTime_to_axis",binding_self_startTime_to_axis);
            json.put("binding_self_endTime_to_axis",binding_self_endTime_to_axis);
            json.put("bindingVideo",bindingVideo);
        }catch (Exception ex){
            Logger2.e("wjw02", "191119q-BothAudioSticker-buildJSON_do-Exception->" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Missing keys fall back to the field initializers (isBinding true, bindingVideo false, id "",
     * offsets 0), so JSON saved without these keys parses to the state of a freshly built sticker.
     */
    public void parseJSON_do(JSONObject json) {
        try {
            // A failure is logged and printed, and the fields read before it keep their new
            // values.
            isBinding = json.optBoolean("isBinding",true);
            bindingId = json.optString("bindingId","");
            binding_md_startTime_to_axis = json.optLong("binding_md_startTime_to_axis",0);
            binding_md_startTime_to_md = json.optLong("binding_md_startTime_to_md",0);
            binding_md_endTime_to_axis = json.optLong("binding_md_endTime_to_axis",0);
            binding_md_endTime_to_md = json.optLong("binding_md_endTime_to_md",0);
            binding_self_startTime_to_md = json.optLong("binding_self_startTime_to_md",0);
            binding_self_startTime_to_self = json.optLong("binding_self_startTime_to_self",0);
            binding_self_endTime_to_md = json.optLong("binding_self_endTime_to_md",0);
            binding_self_endTime_to_self = json.optLong("binding_self_endTime_to_self",0);
            binding_self_startTime_to_axis = json.optLong("binding_self_startTime_to_axis",0);
            binding_self_endTime_to_axis = json.optLong("binding_self_endTime_to_axis",0);
            bindingVideo = json.optBoolean("bindingVideo",false);
        }catch (Exception ex){
            Logger2.e("wjw02", "191119q-BothAudioSticker-parseJSON_do-Exception->" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * When true, the cut length of a bound video sticker may be limited.
     */
    public boolean isBindingVideo() {
        return bindingVideo;
    }

    public void setBindingVideo(boolean bindingVideo) {
        this.bindingVideo = bindingVideo;
    }

    public long getBinding_self_startTime_to_axis() {
        return binding_self_startTime_to_axis;
    }

    public void setBinding_self_startTime_to_axis(long binding_self_startTime_to_axis) {
        this.binding_self_startTime_to_axis = binding_self_startTime_to_axis;
    }

    public long getBinding_self_endTime_to_axis() {
        return binding_self_endTime_to_axis;
    }

    public void setBinding_self_endTime_to_axis(long binding_self_endTime_to_axis) {
        this.binding_self_endTime_to_axis = binding_self_endTime_to_axis;
    }

    public long getBinding_md_startTime_to_axis() {
        return binding_md_startTime_to_axis;
    }

    public void setBinding_md_startTime_to_axis(long binding_md_startTime_to_axis) {
        this.binding_md_startTime_to_axis = binding_md_startTime_to_axis;
    }

    public long getBinding_md_startTime_to_md() {
        return binding_md_startTime_to_md;
    }

    public void setBinding_md_startTime_to_md(long binding_md_startTime_to_md) {
        this.binding_md_startTime_to_md = binding_md_startTime_to_md;
    }

    public long getBinding_md_endTime_to_axis() {
        return binding_md_endTime_to_axis;
    }

    public void setBinding_md_endTime_to_axis(long binding_md_endTime_to_axis) {
        this.binding_md_endTime_to_axis = binding_md_endTime_to_axis;
    }

    public long getBinding_md_endTime_to_md() {
        return binding_md_endTime_to_md;
    }

    public void setBinding_md_endTime_to_md(long binding_md_endTime_to_md) {
        this.binding_md_endTime_to_md = binding_md_endTime_to_md;
    }

    // 返回空因为虚基类重写
    public void setStartTime(long startTime) {
    }

    /**
     * These base timings all return 0 and the setters ignore their input, so a subclass that does
     * not override them looks like a zero-length item at index 0.
     */
    public long getStartTime() {
        return 0;
    }

    public void setEndTime(long endTime) {
    }

    public long getEndTime() {
        return 0;
    }

    public int getIndex() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public long getBinding_self_startTime_to_md() {
        return binding_self_startTime_to_md;
    }

    public void setBinding_self_startTime_to_md(long binding_self_startTime_to_md) {
        this.binding_self_startTime_to_md = binding_self_startTime_to_md;
    }

    public long getBinding_self_startTime_to_self() {
        return binding_self_startTime_to_self;
    }

    public void setBinding_self_startTime_to_self(long binding_self_startTime_to_self) {
        this.binding_self_startTime_to_self = binding_self_startTime_to_self;
    }

    public long getBinding_self_endTime_to_md() {
        return binding_self_endTime_to_md;
    }

    public void setBinding_self_endTime_to_md(long binding_self_endTime_to_md) {
        this.binding_self_endTime_to_md = binding_self_endTime_to_md;
    }

    public long getBinding_self_endTime_to_self() {
        return binding_self_endTime_to_self;
    }

    public void setBinding_self_endTime_to_self(long binding_self_endTime_to_self) {
        this.binding_self_endTime_to_self = binding_self_endTime_to_self;
    }

    public String getBindingId() {
        return bindingId;
    }

    public void setBindingId(String bindingId) {
        // Every change of the bound id is written to the error log.
        this.bindingId = bindingId;
        Logger2.e("wjw02", "191119q-BothAudioSticker-setBindingId-bindingId->" + bindingId);
    }
}
