/*
 * Builds the per-clip edit menu of labelled, iconed OpraBean entries and forwards taps to
 * OnEditPopListener by edit type. The constructor stores the clip's MediaData first, because
 * buildItems reads it to pick the entries. The clip's style chooses the menu: an interlude clip, a
 * tail clip, or the full video menu, where clip type and flags hide or disable some items.
 * updateSelection clears and rebuilds the same items list and then notifies the adapter, so a clip
 * swapped in through setMediaData takes effect only after that call. On dismissal, the listener is
 * told and any open rotatePop or mirrorPop is closed.
 */
package com.media.editor.pop.subpop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.material.helper.XunfeiSubtitleDataUtil;
import com.media.editor.pop.EditBarPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.PopAdapter;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.data.IntOpraBean;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.view.SubtitleView;

import java.util.ArrayList;
import java.util.List;

public class VideoEditPop extends RecyclerPop {

    private List<OpraBean> items;
    private IntOpraBean styleBean;
    MediaData mediaData;
    private int styleIndex;
    private com.media.editor.pop.above.VolumePop rotatePop;
    private com.media.editor.pop.above.InflexionPop mirrorPop;
    private SubtitleView subtitleView;

    /**
     * selectedPos records the position last passed to updateSelection.
     */
    private int selectedPos,lastPos;
    /**
     * The three fields must be set before buildItems, since it reads mediaData. setFillWidth
     * receives the final item count, so it runs after the list is built.
     */
    public VideoEditPop(Context context, MediaData mediaData, int styleIndex, SubtitleView subtitleView) {
        super(context);
        this.styleIndex = styleIndex;
        this.mediaData = mediaData;
        this.subtitleView = subtitleView;

        items = new ArrayList<OpraBean>();
        buildItems();

        adapter.setFillWidth(items.size(),true);
        adapter.setBeans(items);
    }

    /**
     * Returns false when mediaData, its subtitle id list or the subtitle view is null. Otherwise
     * the answer comes from XunfeiSubtitleDataUtil.hasValidSubtitles.
     */
    private boolean isSubtitleValid(){
        if( mediaData == null || mediaData.mlstXunfeiSubtilteIds == null || subtitleView == null ){
            return false;
        }else{
            return XunfeiSubtitleDataUtil.hasValidSubtitles(mediaData, subtitleView);
        }
    }

    /**
     * Appends to items without clearing it, so callers that rebuild must clear first, as
     * updateSelection does. An interlude clip gets 4 entries: color, split, duplicate, remove. A
     * tail clip gets 2: delete, edit. Any other clip gets up to 10: speed, volume, split,
     * animation, remove, edit, filter, duplicate, pixelate, reverse.
     */
    private void buildItems(){


        // The null check keeps this test safe, so a null mediaData falls through to the general
        // branch.
        if( mediaData != null && MediaStyle.interlude == mediaData.mediaStyle ){
            OpraBean opraBean = new OpraBean();
            opraBean.setLabel(AssetUtils.getString(R.string.color));
            opraBean.setCode(R.drawable.videoedit_function_subtitle_color);
            opraBean.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_COLOR_EDIT);
            items.add(opraBean);

            opraBean = new OpraBean();
            opraBean.setLabel(AssetUtils.getString(R.string.split));
            opraBean.setCode(R.drawable.videoedit_function_split);
            opraBean.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_EDIT_SPLIT);
            items.add(opraBean);

            opraBean = new OpraBean();
            opraBean.setLabel(AssetUtils.getString(R.string.duplicate));
            opraBean.setCode(R.drawable.videoedit_function_duplicate);
            opraBean.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_DUPLICATE);
            items.add(opraBean);

            opraBean = new OpraBean();
            opraBean.setLabel(AssetUtils.getString(R.string.remove));
            opraBean.setCode(R.drawable.videoedit_function_music_delete);
            opraBean.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_DELETE);
            items.add(opraBean);

        }else {

            boolean isTailVideo = false;
            // With a null mediaData, reading mediaStyle throws inside this try. The exception is
            // caught, isTailVideo stays false, and the general menu is built.
            try {

                com.badlogic.utils.Logger2.i("dev02", "190423p-VideoEditPop-construct-mMediaData.mediaStyle->" + mediaData.mediaStyle  );

                if( mediaData.mediaStyle == MediaStyle.tail ) {
                    isTailVideo = true;
                }
            }catch( Exception e ){
                e.printStackTrace();
            }
            // The tail menu returns early so that none of the general entries below are appended.
            if( isTailVideo ) {

                OpraBean opras = new OpraBean();
                opras.setLabel(AssetUtils.getString(R.string.delete));
                opras.setCode(R.drawable.videoedit_function_music_delete);
                opras.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_DELETE);
                items.add(opras);

                opras = new OpraBean();
                opras.setLabel(AssetUtils.getString(R.string.edit));
                opras.setCode(R.drawable.videoedit_function_subtitle_edit_menu);
                opras.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_TAIL_EDIT);
                items.add(opras);

                return;
            }

            boolean isDraftToTemplateMark = false;

            // If MainActivity.instance is null the exception is caught and the flag stays false.
            try {
                isDraftToTemplateMark = MainActivity.instance.isFlagEnabled();
            }catch( Exception e ){
                e.printStackTrace();
            }

            // Speed is omitted only when both the static DraftToTemplateMark and the activity flag
            // are true. For example, true and false still adds speed.
            if (!TemplateFromDraftHelper.DraftToTemplateMark || !isDraftToTemplateMark) {


                if (mediaData != null) {
                    OpraBean opraBean = new OpraBean();
                    opraBean.setLabel(AssetUtils.getString(R.string.speed));
                    opraBean.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_SPEED_CHANGE);
                    opraBean.setCode(R.drawable.videoedit_function_speed);
                    // Speed is still listed for other clip types but disabled. onItemClick then
                    // ignores taps on it because isEnabled is false.
                    if (mediaData.type == 0 || mediaData.type == 2) {
                        opraBean.setEnabled(true);
                    } else {
                        opraBean.setEnabled(false);
                    }
                    items.add(opraBean);
                }
            }

            OpraBean opras = new OpraBean();
            opras.setLabel(AssetUtils.getString(R.string.volume));
            opras.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_VOLUME);
            opras.setCode(R.drawable.videoedit_function_volume);
            items.add(opras);

            opras = new OpraBean();
            opras.setLabel(AssetUtils.getString(R.string.split));
            opras.setCode(R.drawable.videoedit_function_split);
            opras.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_EDIT_SPLIT);
            items.add(opras);

            opras = new OpraBean();
            opras.setLabel(AssetUtils.getString(R.string.video_anim));
            opras.setCode(R.drawable.videoedit_function_animation);
            opras.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_ANIM);
            // The animation entry is shown but disabled when the clip path contains "silence".
            if (mediaData != null && !TextUtils.isEmpty(mediaData.path) && mediaData.path.contains("silence")) {
                opras.setEnabled(false);
            }
            items.add(opras);

            opras = new OpraBean();
            opras.setLabel(AssetUtils.getString(R.string.remove));
            opras.setCode(R.drawable.videoedit_function_music_delete);
            opras.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_DELETE);
            items.add(opras);

            opras = new OpraBean();
            opras.setLabel(AssetUtils.getString(R.string.edit));
            opras.setCode(R.drawable.videoedit_function_main_adjust);
            opras.setEditType(OnEditPopListener.EDIT_TYPE.BottomMain_videoEdit);
            items.add(opras);

            opras = new OpraBean();
            opras.setLabel(AssetUtils.getString(R.string.filter));
            opras.setCode(R.drawable.videoedit_function_filter);
            opras.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_LUT);
            items.add(opras);

            opras = new OpraBean();
            opras.setLabel(AssetUtils.getString(R.string.duplicate));
            opras.setCode(R.drawable.videoedit_function_duplicate);
            opras.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_DUPLICATE);
            items.add(opras);

            opras = new OpraBean();
            opras.setLabel(AssetUtils.getString(R.string.pixelate));
            opras.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_PIXELATE);
            opras.setCode(R.drawable.videoedit_function_main_pixelate);
            items.add(opras);

            // Unlike speed, reverse is left out entirely for types other than 0 and 2. Because it
            // is appended last, every earlier entry keeps the same position either way.
            if( mediaData != null ){
                if( mediaData.type == 0
                        || mediaData.type == 2 ){
                    opras = new OpraBean();
                    opras.setLabel(AssetUtils.getString(R.string.reverse));
                    opras.setEditType(OnEditPopListener.EDIT_TYPE.VIDEO_REVERSE);
                    opras.setCode(R.drawable.videoedit_function_reverse);
                    items.add(opras);
                }
            }
        }
    }

    /**
     * Taps are dropped when there is no listener, the position is outside 0..size-1, or the entry
     * is disabled. Otherwise the entry's edit type picks exactly one listener call. Note that the
     * split entry built above carries VIDEO_EDIT_SPLIT, so it reaches onVideoEditSplit rather than
     * onVideoSplit.
     */
    @Override
    protected void onItemClick(int position, View view) {

        if (listener != null && items != null && items.size() > position && position >= 0) {
            if (!items.get(position).isEnabled())
                return;
            if (OnEditPopListener.EDIT_TYPE.VIDEO_COPY == items.get(position).getEditType()) {
                listener.onVideoCopy();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_COLOR_EDIT == items.get(position).getEditType()) {
                listener.onVideoColorEdit(mediaData);
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_DELETE == items.get(position).getEditType()) {
                listener.onVideoDelete();
            }else if (OnEditPopListener.EDIT_TYPE.VIDEO_TAIL_EDIT == items.get(position).getEditType()) {
                listener.onVideoTailEdit();
            }else if (OnEditPopListener.EDIT_TYPE.VIDEO_VOLUME == items.get(position).getEditType()) {
                // mediaData must be non-null here because its volume is read directly.
                listener.onVideoVolume(mediaData.volume);
            }else if (OnEditPopListener.EDIT_TYPE.VIDEO_INFLEXION == items.get(position).getEditType()) {

                com.badlogic.utils.Logger2.i("dev02", "190423p-VideoEditPop-onClickItem-mMediaData.pitchshift->" + mediaData.pitchshift  );

                // The listener gets both the clip's pitch shift and its volume, in that order.
                listener.onVideoInflexion(mediaData.pitchshift, mediaData.volume);
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_SPEED_CHANGE == items.get(position).getEditType()) {
                listener.onVideoSpeedChange();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_REVERSE == items.get(position).getEditType()) {
                listener.onVideoReverse();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_FOCUS_CHANGE == items.get(position).getEditType()) {
                listener.onVideoFocusChange();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_TEXIAO == items.get(position).getEditType()) {
                listener.onVideoTexiao();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_SPLIT == items.get(position).getEditType()) {
                listener.onVideoSplit();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_LUT == items.get(position).getEditType()) {
                listener.onVideoLut();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_ANIM == items.get(position).getEditType()) {
                listener.onVideoAnim();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_ADJUST == items.get(position).getEditType()) {
                listener.onVideoAdjust();
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_AISUBTITLE == items.get(position).getEditType()) {
                listener.onVideoAiSubtitle(view);
            }else if (OnEditPopListener.EDIT_TYPE.BottomMain_HuaMian == items.get(position).getEditType()) {
                listener.onBottomMainHuaMian();
            }else if (OnEditPopListener.EDIT_TYPE.VIDEO_SEPARATION == items.get(position).getEditType()) {
                listener.onVideoSeparation();
            }else if (OnEditPopListener.EDIT_TYPE.VIDEO_SILENCEFRAME == items.get(position).getEditType()) {
                listener.onVideoSilenceFrame();
            }else if (OnEditPopListener.EDIT_TYPE.BottomMain_videoEdit == items.get(position).getEditType()) {
                listener.onBottomMainVideoEdit();
            }else if (OnEditPopListener.EDIT_TYPE.VIDEO_EDIT_SPLIT == items.get(position).getEditType()) {
                listener.onVideoEditSplit();
            }else if (OnEditPopListener.EDIT_TYPE.VIDEO_DUPLICATE == items.get(position).getEditType()) {
                listener.onVideoDuplicate();
            }else if (OnEditPopListener.EDIT_TYPE.VIDEO_PIXELATE == items.get(position).getEditType()) {
                listener.onVideoPixelate();
            }else if (OnEditPopListener.EDIT_TYPE.VIDEO_TRIM == items.get(position).getEditType()){
                if( listener != null ){
                    listener.onVideoTrim();
                }
            }else if (OnEditPopListener.EDIT_TYPE.VIDEO_ROTATE == items.get(position).getEditType()) {
                // A new RotatePop is shown each time, and any showing rotatePop is then dismissed.
                new com.media.editor.pop.subpop.RotatePop(context).show();
                if (rotatePop != null && rotatePop.isShowing()) {
                    rotatePop.dismiss2();
                }
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_RELETIVE == items.get(position).getEditType()) {
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_STYLE == items.get(position).getEditType()) {//样式
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_SPEED == items.get(position).getEditType()) {//加速

            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_AUDIO == items.get(position).getEditType()) {
                // The audio volume pop is shown the same way, closing rotatePop if it is open.
                new com.media.editor.pop.subpop.VideoAudioVolumePop(context).show();
                if (rotatePop != null && rotatePop.isShowing()) {
                    rotatePop.dismiss2();
                }
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_LEFT == items.get(position).getEditType()) {
                if (listener != null) {
                    listener.onVideoLeft();
                }
                if (rotatePop != null && rotatePop.isShowing()) {
                    rotatePop.dismiss2();
                }
            } else if (OnEditPopListener.EDIT_TYPE.VIDEO_RIGHT == items.get(position).getEditType()) {
                if (listener != null) {
                    listener.onVideoRight();
                }
                if (rotatePop != null && rotatePop.isShowing()) {
                    rotatePop.dismiss2();
                }
            }
        }
    }

    /**
     * getChildAt counts only the child views currently laid out. The index matches the adapter
     * position only while no earlier item has been recycled off screen.
     */
    public View getChildView(int position){
        if( recyclerView != null ){
            return recyclerView.getChildAt(position);
        }
        return null;
    }

    /**
     * selectedPos is stored even without an adapter. The list is rebuilt only when an adapter
     * exists, so entries and enabled states follow the current mediaData and the fallback flags.
     */
    public void updateSelection(int position){
        selectedPos = position;
        lastPos = lastPos;
        if( adapter != null ){
            items.clear();
            buildItems();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Without styleBean this returns early and styleIndex is left unchanged as well.
     */
    public void updateStyleIndex(int styleIndex){
        if( styleBean == null )
            return;
        this.styleIndex = styleIndex;
        // The count is pushed into the bean, and setBeans is called again so the adapter redraws
        // with it.
        styleBean.setCount( styleIndex );
        adapter.setBeans( items );
    }

    /**
     * Supplies an EditBarPop as this pop's PopAdapter.
     */
    @Override
    public PopAdapter createAdapter() {
        return new EditBarPop(context);
    }

    /**
     * Calls onVideoCopy on the listener once both the listener and items are set.
     */
    @Override
    public void setupViews() {
        if( listener != null && items != null ){
            listener.onVideoCopy();
        }
    }

    /**
     * The deletion is bracketed by monitorUndoRedo(false, true) and monitorUndoRedo(true, true).
     * deleteNoNeedRedo receives the same label and a timestamp token taken before the delete, and
     * refresh2 runs last.
     */
    @Override
    public void setupData() {
        if (listener != null && items != null) {
            editor_context.getInstance().markDeleteStickerAudio("VideoEditPop-onClickDelete");
            final long token = System.currentTimeMillis();
            editor_context.getInstance().monitorUndoRedo(false, true);
            listener.onVideoDelete();
            editor_context.getInstance().deleteNoNeedRedo("VideoEditPop-onClickDelete", new long[]{token});
            editor_context.getInstance().monitorUndoRedo(true, true);
            editor_context.getInstance().refresh2();
        }
    }

    /**
     * The base dismissal runs first, then the listener is told which pop closed, then any showing
     * child pops are closed.
     */
    @Override
    protected void onDismissed() {
        super.onDismissed();
        if (listener != null) listener.onPopDismissed(VideoEditPop.class);
        if (rotatePop != null && rotatePop.isShowing()) {
            rotatePop.dismiss2();
        }
        if (mirrorPop != null && mirrorPop.isShowing()) {
            mirrorPop.dismiss2();
        }
    }

    /**
     * This forwards to the base class's onItemClick rather than this class's override. rootView is
     * passed as the clicked view.
     */
    @Override
    protected void onItemSelected(int position) {
        super.onItemClick(position, rootView);
    }

    /**
     * Only the reference is replaced. The menu reflects the new clip after updateSelection
     * rebuilds it.
     */
    public void setMediaData( MediaData mediaData ){
        this.mediaData = mediaData;
    }

    /**
     * A linear scan returns the first matching position and skips null entries. It returns -1 for
     * a null type, an empty list or no match. For example, on a tail clip VIDEO_TAIL_EDIT gives 1.
     */
    public int indexOfType( OnEditPopListener.EDIT_TYPE type ){
        if( this.items == null || this.items.size() == 0 || type == null ){
            return -1;
        }

        for( int i = 0; i < this.items.size(); i++ ){
            OpraBean opra = this.items.get( i );
            if( opra == null ){
                continue;
            }

            if( type == opra.getEditType() ){
                return i;
            }
        }

        return -1;
    }

    private void noop(){}
}
