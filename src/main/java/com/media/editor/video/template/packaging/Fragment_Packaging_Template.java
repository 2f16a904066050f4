/*
 * Drives the template editing screen: it shows the template's user clips as a horizontal thumbnail
 * strip, keeps the strip's selection in step with the player, and routes taps to trimming,
 * cropping, replacing, adding, deleting or reordering clips. Two lists sit side by side:
 * templateResList_all is the editor's full clip list, presets included, and templateResList_show
 * holds only the clips the user may touch. templateResTimeList_show gives each shown clip its time
 * range on the full timeline. Player progress arrives through onPreviewUpdateProgressImpl, which
 * updates the seek bars through TemplatePlayControl and moves the selection with
 * dealMediaSelectState. Each edit goes to editor_context first; time ranges, durations and the
 * adapter are refreshed after it.
 */
package com.media.editor.video.template.packaging;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Process;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.debug.ThreadGuard;

import co.talmevel.lib.ad.util.AdLogger;

import com.airbnb.lottie.LottieAnimationView;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.media.editor.Course.MWImage;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.effect.SelectFragment;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.AddResListCallback;
import com.media.editor.fragment.ComposeFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EffectController;
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.fragment.PackagingFragment;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.guidelite.helper.GuideHelperBase;
import com.media.editor.guidelite.helper.GuideHelperHorizontalCenter;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.helper.SubtitleStickerHelper;
import com.media.editor.material.FilterGuideHost;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.TemplateFilterFragment;
import com.media.editor.material.bean.BorderBean;
import com.media.editor.material.bean.CommonData;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.EffectResBean;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.download2.BorderLoader;
import com.media.editor.material.fragment.BorderFragment;
import com.media.editor.material.fragment.VisualEffectMainFragment;
import com.media.editor.material.helper.EffectHelper;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.material.lut.LutSelectListener;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.material.subtitle.TextLayoutHelper;
import com.media.editor.quality.QualitySelector;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.tutorial.TutorialHelper;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AppConfig;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.BitmapUtil;
import com.media.editor.util.CoverPathUtil;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.DeviceInfo;
import com.media.editor.util.EditorStateStore;
import com.media.editor.util.EventLogger;
import com.media.editor.util.FileUtil;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.util.TimeFormatter;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.WatermarkManager;
import com.media.editor.video.EditorController;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PreSurfaceViewAgency;
import com.media.editor.video.StickerController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.TemplateFileConverter;
import com.media.editor.video.template.TemplatePlayControl;
import com.media.editor.video.template.TemplateResShowFragmentRecycler;
import com.media.editor.video.template.TemplateScaleMoveDataUnit;
import com.media.editor.video.template.TemplateScaleMoveFragment;
import com.media.editor.video.template.draft.DraftTemplateData;
import com.media.editor.video.template.draft.DraftTemplateReSelectData;
import com.media.editor.video.util.TemplateSubtitleUtils;
import com.media.editor.view.EditSeekBar;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.WaterMarkHost;
import com.media.editor.view.WaterMarkShowFLaout;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.TemplateTimeSelectFragment;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.vip.VipFeatureManager;
import com.media.editor.vip.VipManager;
import com.media.editor.vip.VipManager2;
import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.ffmpegcmd.QhException;
import com.qihoo.ffmpegcmd.QhFrameCallback;
import com.qihoo.ffmpegcmd.QhThumbnail;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.vue.configs.QhEffect;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhTransition;

import common.TaskPoster;
import common.event.EventBusHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

public class Fragment_Packaging_Template extends PackagingFragment implements AddResListCallback, WaterMarkHost, TemplateFilterFragment.TabChangeListener, PlayerChangeRegistrar, NewLutFragment.FrameBitmapSource, EffectController, FilterGuideHost, MeihuaFragment.TabChangeListener {

    /**
     * Pixel sizes are computed once, at class load, from the application context. Several of them
     * are used by the static TemplateRecyclerView touch band and by item padding in
     * onCreateViewHolder.
     */
    static int dp_125 = Tools.dp2px(Tools.getAppContext(), 125);
    static int dp_117 = Tools.dp2px(Tools.getAppContext(), 117);
    static int dp_100 = Tools.dp2px(Tools.getAppContext(), 100);
    static int dp_80 = Tools.dp2px(Tools.getAppContext(), 80);
    static int dp_93 = Tools.dp2px(Tools.getAppContext(), 93);

    static int dp_64 = Tools.dp2px(Tools.getAppContext(), 64);
    static int dp_4 = Tools.dp2px(Tools.getAppContext(), 4);
    /**
     * Height of the bottom strip in the new style. onCreateViewHolder sizes each item to it, and
     * TemplateRecyclerView uses it to decide whether its touch band applies.
     */
    static int template_bottom_height = Tools.getAppContext().getResources().getDimensionPixelSize(R.dimen.template_bottom_height);
    static int template_clip_width_normal = Tools.getAppContext().getResources().getDimensionPixelSize(R.dimen.template_clip_width_normal);
    static int template_clip_width_long = Tools.getAppContext().getResources().getDimensionPixelSize(R.dimen.template_clip_width_long);
    /**
     * Set in onViewCreated and cleared in onDestroy, so it is non-null only while a view of this
     * screen exists.
     */
    public static Fragment_Packaging_Template sInstance = null;

    /**
     * Extra width given to the first strip item in the new style. bindViewHolderNormal puts it in
     * as left padding, so the thumbnail itself keeps the normal width.
     */
    int template_clip_width_first_differ = template_clip_width_long - template_clip_width_normal;
    /**
     * Full clip list taken from the editor, presets included. Its order is the playback order used
     * for every time sum.
     */
    protected List<MediaData> templateResList_all;
    /**
     * Clips shown in the strip, so adapter position i is index i here. Non-draft templates of
     * types other than 3 leave preset clips out, so this list can be shorter than
     * templateResList_all.
     */
    protected List<MediaData> templateResList_show;
    /**
     * Time range of each shown clip on the full timeline, rebuilt by setMediaStartEndTimeToEditBar
     * after each change. Entry i matches strip position i, and dealMediaSelectState maps playback
     * time to a position through it.
     */
    protected List<MediaTimeData> templateResTimeList_show;

    /**
     * Start and end of one clip on the timeline, in the same time unit as the player progress.
     */
    class MediaTimeData {
        private long startTime;
        private long endTime;
        private long centerTime;
        private MediaData mediaData;
        private BaseSticker baseSticker;


        public long getEndTime() {
            return endTime;
        }


        public long getStartTime() {
            return startTime;
        }


        /**
         * centerTime is the midpoint of the range: for start 1000 and end 3000 it is 1000 + 2000 /
         * 2 = 2000.
         */
        public MediaTimeData(long _startTime, long _endTime, MediaData _mediaData, BaseSticker _baseSticker) {
            startTime = _startTime;
            endTime = _endTime;
            centerTime = startTime + (endTime - startTime) / 2;
            mediaData = _mediaData;
            baseSticker = _baseSticker;
        }

        /**
         * Leaves centerTime, mediaData and baseSticker at their defaults.
         * setMediaStartEndTimeToEditBar uses this form for non-draft templates.
         */
        public MediaTimeData(long _startTime, long _endTime) {
            startTime = _startTime;
            endTime = _endTime;
        }
    }

    private EditText etSubtitle;
    private View btnEidtSubtitle;
    private LottieAnimationView playImage;
    private TextView tvEditFalse;
    private TextView tvLeftTime;
    private SeekBar mSeekBar;
    private RelativeLayout viewEditFalse;
    private RelativeLayout viewEditTrue;
    private WaterMarkShowFLaout mWaterMarkShowFLaout;
    private RecyclerView templateRV;
    private TemplateAdapter templateAdapter;
    private LinearLayoutManager templateLayoutManager;
    private BorderFragment fragmentBorder;
    private int templateRVItemWidth;
    /**
     * True while the strip is scrolling after a tap, so dealMediaSelectState ignores progress.
     * Only the play button handler and the far-right scroll interpolator clear it.
     */
    private boolean templateRVMove = false;
    private String mFirstSubtitle;
    private ConstraintLayout button_sp_layout;
    private View clip_add;
    private boolean mbModifySubtilte = false;
    /**
     * Time to seek to when the fragment's hidden state next changes; it is set after a
     * replacement. -1 means nothing is pending.
     */
    private long mlCurTime = -1;
    private boolean mbHasWatermark = true;
    protected DraftTemplateData mDraftTemplateData = null;
    private ItemTouchHelper mItemTouchHelper;
    private ViewTreeObserver.OnGlobalLayoutListener curOnGlobalLayoutListener;
    private boolean isRemoveWaterMarkSuc = false;
    private boolean isLoginRemoveWatermark = false;
    private boolean isClickWatermark = false;
    private boolean isWatermarkCreditSignUse = true;
    private boolean templateComposeOver = false;
    /**
     * Null means no earlier choice was made. False forces the watermark off in addWaterMark,
     * whatever the preference says.
     */
    private Boolean lastWaterMark = null;
    protected boolean isComeDraft = true;
    public boolean needClear = true;

    private int from;
    private View login_dis_water;
    /**
     * Strip position where the current drag started, recorded by the long press. clearView uses it
     * to find where the item landed.
     */
    private int indexItemTouchHolder = -1;
    private int dp_8 = Tools.dp2px(Tools.getAppContext(), 8);
    private int dp_9 = Tools.dp2px(Tools.getAppContext(), 9);
    private int dp_24 = Tools.dp2px(Tools.getAppContext(), 24);

    private GuideHelperHorizontalCenter guideHelperSwipeFilter;
    int curTitleLength = 0;
    /**
     * Text as it was before the latest edit; it is restored when an edit goes over the title
     * length limit.
     */
    String beforeCharSequence = "";
    private EffectSticker effectSticker;
    private TextView durationTime;
    private long curTimestamp;
    private long duration;
    // 是否使用卡点模板 的新样式
    private boolean newStyle = false;
    //是否是卡点模板
    private boolean stickingPoint = false;
    //是否混杂有预设模板
    private boolean hasPreData = false;
    private boolean comeFromDraft = false;
    /**
     * addRes sets it to the clip index after the last shown clip; replaceMedia and the end of an
     * add set it back to -1. OnAddResList treats any value above 0 as an add and everything else
     * as a replace.
     */
    private int addResIndex = -1;
    private TemplateData mTemplateData;
    protected TemplateFileConverter mTemplateFileConvert;
    private long templatePauseTime;
    private TimeListener mOnPlayerChange;
    private EditSeekBar bottom_seekbar1;
    private final String TAG = Fragment_Packaging_Template.class.getSimpleName();
    private MeihuaFragment mMeihuaFragment;
    protected PlayerFilterPreviewView mPlayerOutView;
    private ProgressBar progressBar;
    /**
     * Guards the subtitle helper setup in onPreviewPreparedImpl, so that setup runs on the first
     * preview layout only.
     */
    boolean bFirstTime = true;
    protected SubtitleStickerHelper mSubtitleHelper;
    private boolean templatePause = false;

    /**
     * Starts a manual drag. The ItemTouchHelper callback disables long-press dragging, so this
     * listener is the only way a drag begins.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            TemplateHolder tag = (TemplateHolder) ((View) view.getParent()).getTag();
            // Stamps every shown clip with its position before the drag. clearView then compares
            // index_temp with the final order to learn whether anything moved.
            int index = 0;
            for (MediaData temp : templateResList_show) {
                temp.index_temp = index;
                index++;
            }
            // The tag comes from rlItem, the parent of the thumbnail, which binding sets to the
            // holder; its position is the strip position.
            indexItemTouchHolder = tag.position;
            mItemTouchHelper.startDrag(tag);
            // A 70 ms vibration marks the start of the drag.
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(70);
            return true;
        }
    };

    public Fragment_Packaging_Template() {
        Logger2.i("---");
    }

    /**
     * Rebuilds the shown list from the editor's clips. Draft templates show every clip; others
     * drop preset clips unless the template type is 3. hasPreData becomes true when a preset clip
     * is hidden, or, in drafts, when a preset exists and the type is not 3.
     */
    protected void fillTemplateRvData() {
        templateResList_all = EditorController.getSimpleInstance().getClipList();
        templateResList_show = new ArrayList<MediaData>();
        for (int i = 0; i < templateResList_all.size(); i++) {
            AdLogger.debug("tpl02", "fillTemplateRvData1:" + templateResList_all.get(i).bPresetRes + "  type:" + mTemplateData.templatetype);
            // Drafts also clear stickingPoint, so the sticking-point tool bar stays hidden for
            // them.
            if (isDraftTemplate()) {
                //草稿模板 加载所有数据
                templateResList_show.add(templateResList_all.get(i));
                stickingPoint = false;
                if (templateResList_all.get(i).bPresetRes && mTemplateData.templatetype != 3) {
                    hasPreData = true;
                }
            } else {

                //清除预设数据
                if (!templateResList_all.get(i).bPresetRes || mTemplateData.templatetype == 3) {
                    // Example: all = [preset, A, B] with type 1 gives show = [A, B]; with type 3,
                    // show keeps all three.
                    templateResList_show.add(templateResList_all.get(i));
                }
            }
        }

        editor_context.getInstance().updatePlayList();
        // A size mismatch means preset clips were hidden, so later adds and reorders must step
        // around them through the converter's preload map.
        if (templateResList_all.size() != templateResList_show.size()) {
            //卡点模板有预设的需要填补数据
            stickingPoint = false;
            hasPreData = true;
        }
    }

    /**
     * Image view that clips its drawing to a rounded square.
     */
    public static class RoundView extends MWImage {

        public RoundView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }


        private Path path_here;
        private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        int width_last = 0;
        int height_last = 0;

        /**
         * Records the size the path was built for. The rounded rect is a fixed 80 dp square with 8
         * dp corners, independent of the view's size.
         */
        private void initPath() {
            width_last = getWidth();
            height_last = getHeight();
            path_here = new Path();
            int cornerRadiiValue = Tools.dp2px(getContext(), 80);
            int perCorners = Tools.dp2px(getContext(), 8);
            path_here.addRoundRect(0, 0, cornerRadiiValue, cornerRadiiValue, perCorners, perCorners, Path.Direction.CW);
        }


        /**
         * The path is rebuilt only when both width and height differ from the last recorded
         * values. The first draw with a non-zero size builds it, because the recorded values start
         * at 0. Any exception during clipped drawing falls back to an unclipped draw.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            try {
                if (path_here == null) {
                    //新创建的，需要判断是否宽高已经是正确的
                    if (getWidth() != width_last && getHeight() != height_last) {
                        initPath();
                    }
                } else {
                    //已有path需要判断是否宽高发生了改变，
                    if (getWidth() != width_last && getHeight() != height_last) {
                        initPath();
                    }

                }
                // save and restore keep the clip and the draw filter from carrying over to later
                // drawing on the same canvas.
                if (path_here != null) {
                    canvas.save();
                    canvas.setDrawFilter(mPaintFlagsDrawFilter);
                    canvas.clipPath(path_here);
                    super.onDraw(canvas);
                    canvas.restore();
                } else {
                    super.onDraw(canvas);
                }
            } catch (Exception e) {
                super.onDraw(canvas);
                e.printStackTrace();
            }
        }


        /**
         * Resets the existing path, so initPath must already have run. The new shape is a square
         * of side wide with corner radius hei.
         */
        public void setPath_here(int wide, int hei) {
            path_here.reset();
            path_here.addRoundRect(0, 0, wide, wide, hei, hei, Path.Direction.CW);
        }
    }

    public void setTemplateFileConvert(TemplateFileConverter templateFileConvert) {
        this.mTemplateFileConvert = templateFileConvert;
    }

    @Override
    public PlayerFilterPreviewView getPlayerOutView() {
        return mPlayerOutView;
    }


    /**
     * Holds the views of one strip item. position is the strip position, rewritten on each bind,
     * and the click and drag handlers read it back through the tag on rlItem.
     */
    class TemplateHolder extends RecyclerView.ViewHolder {
        FrameLayout rlItem;
        ImageView preImage;
        ImageView selectImage;
        ImageView lock_image;
        TextView videoTime;
        ImageView videoPicMark;
        TextView selectImageText;
        TextView normalImageText;
        int position;
        MediaData curMediaData;
        View cutMarkView;

        public TemplateHolder(View _itemLayoutView, int viewType) {
            super(_itemLayoutView);
            // Starts out as the view type, which is always 0 because getItemViewType is not
            // overridden here; onBindViewHolder then sets the real position.
            position = viewType;
            rlItem = (FrameLayout) _itemLayoutView;
            cutMarkView = _itemLayoutView.findViewById(R.id.cut_mark);
            preImage = (ImageView) _itemLayoutView.findViewById(R.id.preImage);
            videoTime = (TextView) _itemLayoutView.findViewById(R.id.video_time);
            videoPicMark = (ImageView) _itemLayoutView.findViewById(R.id.video_pic_mark);
            selectImage = (ImageView) _itemLayoutView.findViewById(R.id.selectImage);
            selectImageText = (TextView) _itemLayoutView.findViewById(R.id.selectImage_text);
            normalImageText = (TextView) _itemLayoutView.findViewById(R.id.normalImage_text);

            lock_image = (ImageView) _itemLayoutView.findViewById(R.id.lock_image);
        }
    }

    /**
     * Adapter for the clip strip. select_index is the selected strip position, -1 for none, and
     * dealMediaSelectState, deleteMedia and the replace paths all read or change it.
     */
    public class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {
        int select_index = -1;
        /**
         * Dark rounded placeholder shown until the thumbnail loads.
         */
        Drawable preImageDr = Tools.createRoundDrawable(0xb3000000, Tools.dp2px(Fragment_Packaging_Template.this.mContext, 8));
        /**
         * The first tap on a clip selects it and seeks the player to it. A tap on the clip that is
         * already selected opens its editing actions through clickSelecedItem.
         */
        View.OnClickListener itemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The listener sits on preImage, so its parent is rlItem, whose tag is the
                    // holder.
                    TemplateHolder tag = (TemplateHolder) (((View) view.getParent()).getTag());
                    if (select_index == tag.position) {
                        clickSelecedItem(tag, view);
                    } else {
                        // Marks the selection as chosen by the user.
                        templatePause = true;
                        select_index = tag.position;
                        TemplateAdapter.this.notifyDataSetChanged();
                        // Type 5 templates hand the clip to replaceBottomMedia instead of seeking;
                        // that method does nothing in this class.
                        if (mTemplateData.templatetype == 5) {
                            MediaData mediaData = templateAdapter.getCurMediaData();
                            replaceBottomMedia(mediaData, select_index);

                        } else {
                            // The seek target is the clip's start on the full timeline plus 50 ms,
                            // from getCurMediaDataMiddleTime. templatePauseTime is that point plus
                            // the clip's real duration.
                            PlayerLayoutControler.getInstance().clearSeekVector();
                            long curTime = getCurMediaDataMiddleTime(select_index, templateResList_show.get(select_index));
                            Logger2.i("tpl01", "Fragment_Packaging-itemOnClickListener-curTime->" + curTime + "-AllDuring->" + PlayerLayoutControler.getInstance().getDuration());
                            PlayerLayoutControler.getInstance().seekTo(curTime);
                            templatePauseTime = curTime + templateResList_show.get(select_index).getRealDuration();
                            PlayerLayoutControler.getInstance().refresh();
                            // A non-instant move sets templateRVMove, so progress updates caused
                            // by this seek don't pull the selection elsewhere while the strip
                            // scrolls.
                            moveToPosition(select_index, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        private LayoutInflater mInflater;
        int preImageSize;
        int preImageradius;

        public TemplateAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            preImageSize = Tools.dp2px(context, 80);
            preImageradius = Tools.dp2px(context, 8);
            // The first clip starts out selected.
            select_index = 0;
        }

        @Override
        public int getItemCount() {
            return templateResList_show == null ? 0 : templateResList_show.size();
        }

        @Override
        public void onBindViewHolder(final TemplateHolder holder, int position) {
            // Wraps positions past the end of the list: with 3 clips, position 4 maps to 1.
            position = position % getItemCount();
            holder.position = position;
            // Type 5 items use the frame layout; all other types use the normal card layout.
            if (templateResList_show != null && templateResList_show.size() > position) {
                final MediaData hMediaData = templateResList_show.get(position);
                holder.curMediaData = hMediaData;
                if (mTemplateData.templatetype == 5) {
                    bindViewHolderFrame(holder, hMediaData, position);
                } else {
                    bindViewHolderNormal(holder, hMediaData, position);
                }
            }
        }


        /**
         * 边框模板的显示
         *
         * @param holder
         * @param hMediaData
         * @param position
         */
        private void bindViewHolderFrame(final TemplateHolder holder, final MediaData hMediaData, final int position) {
            // Frame template binding shows no captions. The selection outline appears only on the
            // selected item, and videos (type other than 1) get a duration badge. The loaded
            // thumbnail is cached on the clip for LUT previews.
            holder.normalImageText.setVisibility(View.GONE);
            holder.selectImageText.setVisibility(View.INVISIBLE);
            holder.selectImage.setImageDrawable(null);
            if (select_index == holder.position) {
                holder.selectImage.setVisibility(View.VISIBLE);
            } else {
                holder.selectImage.setVisibility(View.INVISIBLE);
            }
            if (hMediaData.type == 1) {
                holder.videoPicMark.setVisibility(View.GONE);
                holder.videoTime.setVisibility(View.GONE);
            } else {
                holder.videoPicMark.setVisibility(View.VISIBLE);
                holder.videoTime.setVisibility(View.VISIBLE);
                holder.videoTime.setText(TimeFormatter.formatDuration(hMediaData.getRealDuration()));
            }
            holder.preImage.setImageDrawable(Tools.createRoundDrawable(0xb3000000, Tools.dp2px(mContext, 8)));
            ImageLoader.loadThumb(mContext, hMediaData.path, holder.preImage, 0, 0, true, new ImageLoader.ThumbCallback() {
                @Override
                public void onBitmapGet(Bitmap b) {
                    hMediaData.thumbImage = b;
                }
            });

            holder.rlItem.setTag(holder);
        }

        /**
         * 正常card模板
         *
         * @param holder
         * @param mediaData
         * @param position
         */
        private void bindViewHolderNormal(final TemplateHolder holder, final MediaData mediaData, final int position) {
            // In the new style the first item is wider, with extra left padding that leaves space
            // before the first thumbnail, unless the template already holds its maximum clip
            // count. Every other item gets the normal width and no padding; padding is reset each
            // time because holders are reused.
            holder.normalImageText.setVisibility(View.GONE);
            if (holder.position == 0) {
                if (newStyle) {
                    //首个取长宽度
                    if (isMaxResCount()) {
                        holder.rlItem.getLayoutParams().width = template_clip_width_normal;
                        setLeftPadding(holder.rlItem, 0);
                    } else {
                        holder.rlItem.getLayoutParams().width = template_clip_width_long;
                        setLeftPadding(holder.rlItem, template_clip_width_first_differ);
                    }
                }
            } else {
                //其他item取普通宽度
                holder.rlItem.getLayoutParams().width = template_clip_width_normal;
                setLeftPadding(holder.rlItem, 0);
            }
            Logger2.i("-210524p-Fragment_Packaging_Template-bindViewHolderNormal-select_index->" + select_index);
            // The selected item shows an action caption. User clips, and presets no longer on
            // their preset path, get the edit caption. Editable presets still on their preset path
            // get the replace caption, and presets that can't be edited get a lock.
            if (select_index == holder.position) {
                holder.selectImage.setVisibility(View.VISIBLE);
                holder.selectImageText.setVisibility(View.VISIBLE);

                holder.lock_image.setVisibility(View.GONE);
                if (!mediaData.bPresetRes || !mediaData.isOriginalPresetPath()) {
                    holder.selectImage.setImageResource(R.drawable.vplay_edit_icon);

                    holder.selectImageText.setText(AssetUtils.getString(R.string.click_edit));
                    TextFitUtil.shrinkTextToFit(holder.selectImageText, AssetUtils.getString(R.string.click_edit), ScreenUtils.dp2pxApp(76));
                } else {
                    if (mediaData.bPresetEditable) {
                        holder.selectImage.setImageResource(R.drawable.videoedit_function_effect_replace);
                        holder.selectImageText.setText(AssetUtils.getString(R.string.click_replace));
                        TextFitUtil.shrinkTextToFit(holder.selectImageText, AssetUtils.getString(R.string.click_replace), ScreenUtils.dp2pxApp(76));
                    } else {
                        holder.selectImage.setVisibility(View.VISIBLE);
                        holder.selectImage.setImageDrawable(null);
                        holder.selectImageText.setVisibility(View.GONE);
                        holder.normalImageText.setVisibility(View.GONE);
                        holder.lock_image.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Unselected items show the normal caption only on editable presets still on their
                // preset path, and a lock on locked presets.
                if (mediaData.bPresetRes && mediaData.isOriginalPresetPath()) {
                    if (mediaData.bPresetEditable) {
                        holder.normalImageText.setVisibility(View.VISIBLE);
                        holder.lock_image.setVisibility(View.GONE);
                    } else {
                        holder.normalImageText.setVisibility(View.GONE);
                        holder.lock_image.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.lock_image.setVisibility(View.GONE);
                }
                holder.selectImageText.setVisibility(View.INVISIBLE);
                holder.selectImage.setVisibility(View.INVISIBLE);
            }
            // Type 1 clips get no video mark and no duration; any other type shows its real
            // duration.
            if (mediaData.type == 1) {
                holder.videoPicMark.setVisibility(View.GONE);
                holder.videoTime.setVisibility(View.GONE);
            } else {
                holder.videoPicMark.setVisibility(View.VISIBLE);
                holder.videoTime.setVisibility(View.VISIBLE);
                holder.videoTime.setText(TimeFormatter.formatDuration(mediaData.getRealDuration()));
            }


            // The placeholder is set first, so a reused holder never shows the previous clip's
            // thumbnail while the new one loads.
            holder.preImage.setImageDrawable(preImageDr);
            // The loaded bitmap is stored on the clip, where getCurPointFrameBmp reads it for LUT
            // previews.
            if (mContext instanceof Activity && !((Activity) mContext).isDestroyed()) {
                //避免mContext对象已经被销毁
                ImageLoader.loadThumb(mContext, mediaData.path, holder.preImage, 0, 0, true, new ImageLoader.ThumbCallback() {
                    @Override
                    public void onBitmapGet(Bitmap b) {
                        mediaData.thumbImage = b;
                    }
                });
            }
            //第一个不显示cutMarkView
            if (position == 0) {
                // The cut mark sits between items, so the first item has none.
                holder.cutMarkView.setVisibility(View.GONE);
            } else {
                holder.cutMarkView.setVisibility(View.VISIBLE);
            }
            // The click and long-press listeners read this tag back through the thumbnail's
            // parent.
            holder.rlItem.setTag(holder);
        }

        /**
         * Changes only the start padding and keeps the other three sides.
         */
        private void setLeftPadding(View v, int paddingLeft) {
            v.setPaddingRelative(paddingLeft, v.getPaddingTop(), v.getPaddingEnd(), v.getPaddingBottom());
        }

        /**
         * Clears the selection without redrawing; callers notify the adapter themselves.
         */
        public void clearCurSelect() {
            select_index = -1;
        }

        /**
         * Decides what a second tap does, by template type. Type 5 only shows the outline. Type 3
         * opens the popup in the new style; otherwise it replaces editable presets, refuses locked
         * ones with a toast, and opens the popup for user clips. Types other than 3, 5, 12 and 13
         * open the trim editor for videos or the scale editor for photos. Draft types open the
         * popup unless the clip is an untouched preset.
         */
        public void clickSelecedItem(TemplateHolder holder, View view) {
            MediaData curMediaData = holder.curMediaData;
            holder.selectImage.setVisibility(View.VISIBLE);
            if (mTemplateData.templatetype == 5) {
                return;
            }
            holder.selectImageText.setVisibility(View.VISIBLE);
            if (mTemplateData.templatetype == 3) {
                if (newStyle) {
                    holder.selectImageText.setText(AssetUtils.getString(R.string.click_edit));
                    TextFitUtil.shrinkTextToFit(holder.selectImageText, AssetUtils.getString(R.string.click_edit), ScreenUtils.dp2pxApp(76));
                    showPopupWindow(view, holder);
                    return;
                }
                if (curMediaData.bPresetRes && curMediaData.isOriginalPresetPath()) {
                    if (curMediaData.bPresetEditable && mTemplateFileConvert != null) {
                        replaceMedia();
                        return;
                    }
                    ToastUtils.showToast(AssetUtils.getString(R.string.lock_material_cannot_edit));
                    holder.selectImageText.setVisibility(View.INVISIBLE);
                } else {
                    holder.selectImageText.setText(AssetUtils.getString(R.string.click_edit));
                    TextFitUtil.shrinkTextToFit(holder.selectImageText, AssetUtils.getString(R.string.click_edit), ScreenUtils.dp2pxApp(76));
                    showPopupWindow(view, holder);
                }
            } else if (mTemplateData.templatetype != 12 && mTemplateData.templatetype != 13) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("action", mTemplateData != null ? mTemplateData.id + "" : "");
                map.put("attr", mTemplateData != null ? mTemplateData.templatetype + "" : "");
                // Type 0 is treated as video. The trim editor opens only if the clip is still in
                // the editor's clip list, and its index there is passed on.
                if (holder.curMediaData.type == 0) {
                    int index = editor_context.getInstance().getClipList().indexOf(holder.curMediaData);
                    if (index >= 0) {
                        map.put("ext", "video");
                        EventLogger.logEvent(getContext(), "ve_template_edit_click", map);
                        startVideoTimeSelectEdit(holder.curMediaData, view, index);
                    }
                } else {
                    map.put("ext", "photo");
                    EventLogger.logEvent(getContext(), "ve_template_edit_click", map);
                    startScaleMoveEdit(holder.curMediaData, view);
                }
            } else if (curMediaData.bPresetRes && curMediaData.isOriginalPresetPath()) {
                // Untouched presets in drafts get no caption and no action.
                holder.selectImageText.setVisibility(View.GONE);
            } else {
                holder.selectImageText.setText(AssetUtils.getString(R.string.click_edit));
                showPopupWindow(view, holder);
            }
        }

        /**
         * Returns null when nothing is selected or the index is past the list, for example after
         * removeCurMediaData has set it to -1.
         */
        public MediaData getCurMediaData() {
            if (templateResList_show != null && templateResList_show.size() > select_index && select_index >= 0) {
                return templateResList_show.get(select_index);
            }
            return null;
        }

        /**
         * Returns only a cached thumbnail that has not been recycled; it never starts a load.
         */
        public Bitmap getCurPointFrameBmp() {
            MediaData curMediaData = getCurMediaData();
            if (curMediaData != null) {
                Bitmap thumbImage = curMediaData.thumbImage;
                if (thumbImage != null && !thumbImage.isRecycled()) {
                    return curMediaData.thumbImage;
                }
            }
            return null;
        }

        /**
         * Runs response once the selected clip has a thumbnail. If one is cached, it runs at once.
         * Otherwise it runs after Glide loads and caches the image, and also when starting the
         * load throws. With nothing selected, response never runs.
         */
        public void getCurPointFrameBmp(final Runnable response) {
            final MediaData curMediaData = getCurMediaData();
            if (curMediaData != null) {
                Bitmap thumbImage = curMediaData.thumbImage;
                if (thumbImage != null && !thumbImage.isRecycled()) {
                    if (response != null) {
                        response.run();
                    }
                    return;
                }
                try {
                    Glide.with(getActivity().getApplicationContext()).asBitmap()
                            .load(curMediaData.path).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            curMediaData.thumbImage = resource;
                            if (response != null) {
                                response.run();
                            }
                        }
                    });
                } catch (Exception e) {
                    if (response != null) {
                        response.run();
                    }
                }
            }
        }

        /**
         * Removes the clip from the shown list only; deleteMedia has already removed it from the
         * editor before this call. templateResList_all is read again and the selection is cleared.
         * Returns null when nothing was selected.
         */
        public List<MediaData> removeCurMediaData() {
            if (templateResList_show != null && templateResList_show.size() > select_index && select_index >= 0) {
                templateResList_show.remove(select_index);
                templateResList_all = EditorController.getSimpleInstance().getClipList();
                select_index = -1;
                return templateResList_show;
            }
            return null;
        }

        /**
         * In the new style each item fills the strip height. Its top padding is that height minus
         * 117 dp minus 80 dp and its bottom padding 117 dp, which leaves an 80 dp band for the
         * thumbnail.
         */
        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View preView = null;
            preView = mInflater.inflate(R.layout.template_package_item, parent, false);
            if (newStyle) {
                preView.setPadding(0, template_bottom_height - dp_117 - dp_80, 0, dp_117);
                preView.getLayoutParams().height = template_bottom_height;
            }
            TemplateHolder prviewlayoutHolder = new TemplateHolder(preView, viewType);
            prviewlayoutHolder.preImage.setOnClickListener(itemOnClickListener);
            // Reordering by long press is allowed only in the new style, and never for drafts.
            if (newStyle && !isDraftTemplate()) {
                prviewlayoutHolder.preImage.setOnLongClickListener(mOnLongClickListener);
            }
            prviewlayoutHolder.preImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Selection overlay: a dark rounded fill with a 3 dp white border.
            prviewlayoutHolder.selectImage.setBackground(Tools.createRoundDrawable(0xb3000000, Tools.dp2px(Fragment_Packaging_Template.this.mContext, 8), Tools.dp2px(Fragment_Packaging_Template.this.mContext, 3), 0xffffffff));
            prviewlayoutHolder.cutMarkView.setBackground(Tools.createRoundDrawable(0x66ffffff, Tools.dp2px(Fragment_Packaging_Template.this.mContext, 2)));
            return prviewlayoutHolder;
        }

    }

    /**
     * Sums the rounded durations of the clips before the one whose id matches. Each preceding clip
     * with an overlap loses mFrametransition × 40 ms; the matching clip adds its own overlap when
     * its start transition is qh_transtion_end. A non-zero result gets 50 ms added, so the seek
     * lands inside the clip. Example: preceding clips of 1000 and 2010 ms, the second with 5
     * transition units, give 1000 + 2040 − 200 = 2840, returned as 2890. If no id matches, every
     * clip is summed.
     */
    private long getCurMediaDataMiddleTime(int curShowIndex, MediaData curMediaData) {
        long curTime = 0;
        for (int i = 0; i < templateResList_all.size(); i++) {
            MediaData mediaData = templateResList_all.get(i);
            if (mediaData.getId() != curMediaData.getId()) {
                if (mediaData.mStartTransition != QhTransition.qh_transtion_end && mediaData.mFrametransition > 0) {
                    curTime += getMltDuring(mediaData.getTemplateDuring()) - mediaData.mFrametransition * 40;
                } else {
                    curTime += getMltDuring(mediaData.getTemplateDuring());
                }
            } else {
                if (mediaData.mStartTransition == QhTransition.qh_transtion_end && mediaData.mFrametransition > 0) {
                    curTime += mediaData.mFrametransition * 40;
                }
                break;
            }
        }
        // A first clip with no overlap stays at 0 rather than 50.
        if (curTime == 0) {
            return 0;
        } else {
            return curTime + 50;
        }
    }

    // 向上取整到40毫秒的整数倍
    private long getMltDuring(long during) {
        // Example: 1001 gives 25 + 1 = 26 steps, so 1040; 1000 gives exactly 25 steps, so 1000; 0
        // stays 0.
        long returnValue = (during / 40) + (during % 40 > 0 ? 1 : 0);
        returnValue *= 40;
        return returnValue;

    }

    /**
     * Strip view with a touch band. When its height is within 10 px of the new-style strip height,
     * it accepts a press only between 180 dp and 100 dp above its bottom edge, so it takes no
     * gesture that starts outside that band.
     */
    public static class TemplateRecyclerView extends RecyclerView {


        public TemplateRecyclerView(@NonNull Context context) {
            super(context);
        }

        public TemplateRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public TemplateRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN && Math.abs(getHeight() - template_bottom_height) <= 10) {
                if (!(ev.getY() >= template_bottom_height - dp_100 - dp_80 && ev.getY() <= template_bottom_height - dp_100)) {
                    return false;
                }
            }
            return super.dispatchTouchEvent(ev);
        }
    }


    /**
     * Called when a new clip is tapped in a type 5 template; it does nothing in this class.
     */
    public void replaceBottomMedia(MediaData curMediaData, int index) {
    }

    @Override
    public void hideGuideFilterSwipe() {
        Logger2.d("mtest", "hide filter swipe guide -2  guideHelperSwipeFilte :" + guideHelperSwipeFilter);
        if (guideHelperSwipeFilter != null) {
            guideHelperSwipeFilter.hide();
        }
    }

    /**
     * Shows the swipe-filter hint only while the stored flag says it is needed, then resets the
     * flag so the hint appears once. Otherwise it removes any hint views left in the guide
     * container.
     */
    @Override
    public void showGuideFilterSwipe() {
        Logger2.d("mtest", "show filter swipe guide mPlayerOutView: " + mPlayerOutView);
        if (mPlayerOutView == null) {
            return;
        }
        RelativeLayout rlGuide = (RelativeLayout) mPlayerOutView.findViewById(R.id.rlGuide);
        if (rlGuide == null) {
            return;
        }
        Logger2.d("mtest", "show filter swipe guide can? : " + GuideSpInfoUtils.getInstance().isSwipeFilterGuideNeeded());
        if (GuideSpInfoUtils.getInstance().isSwipeFilterGuideNeeded()) {
            String guideText = AssetUtils.getString(R.string.guide_swipe_filter);
            guideHelperSwipeFilter = new GuideHelperHorizontalCenter(getContext(), rlGuide, guideText, GuideHelperBase.TypeEnum.GUIDE_FILTER_SWIPE);
            guideHelperSwipeFilter.refresh();
            GuideSpInfoUtils.getInstance().resetSwipeFilterGuide();
        } else if (rlGuide.getChildCount() > 0) {
            rlGuide.removeAllViews();
        }
    }

    /**
     * plController comes from the parent class; a null controller counts as not playing.
     */
    @Override
    public boolean isEffectPlaying() {
        return plController != null && plController.isPlaying();
    }


    /**
     * False when either the list or the converter is missing, which leaves clip_add visible in
     * that case.
     */
    private boolean isMaxResCount() {
        return templateResList_show != null && mTemplateFileConvert != null && templateResList_show.size() >= mTemplateFileConvert.getMaxResCount();
    }

    /**
     * Types 12 and 13 are treated as drafts throughout: every clip is shown, and there is no
     * reordering, adding or deleting.
     */
    private boolean isDraftTemplate() {
        return mTemplateData.templatetype == 12 || mTemplateData.templatetype == 13;
    }

    private boolean keyUp(int keyCode, KeyEvent event) {
        return super.OnKeyUp(keyCode, event);
    }

    /**
     * Opens the media picker to add up to maxCount minus the shown count. addResIndex is set to
     * the clip index after the last shown clip, which OnAddResList uses to tell an add from a
     * replace. With an empty list it becomes 0, which OnAddResList handles as a replace.
     */
    private void addRes() {
        addResIndex = -1;
        int maxCount = mTemplateFileConvert.getMaxResCount();
        int needCount = maxCount - templateResList_show.size();
        if (templateResList_show != null && needCount > 0) {
            if (templateResList_show.size() > 0) {
                addResIndex = templateResList_show.get(templateResList_show.size() - 1).index + 1;

            } else {
                addResIndex = templateResList_show.size();
            }
            SelectListHelper.clearSelected();
            // needCount is passed as the picker's limit.
            SelectFragment selectFragment = SelectFragment.newInstance(true, 1, 1, needCount, false);
            selectFragment.setVlogType(mTemplateData == null ? 0 : mTemplateData.templatetype);
            selectFragment.setAddResListener(Fragment_Packaging_Template.this);
            selectFragment.prepare();
            FragmentRouter.showFragment(selectFragment, 0, 0, 0, 0);
        } else {
            ToastUtils.showToast("clip is Max");
        }
    }

    /**
     * The watermark starts from the saved preference. A false AlbumSelectUtils.enabled turns
     * it off, from == 1 turns it back on only while that flag is true, and lastWaterMark == false
     * always turns it off. The result is written back to the shared flag.
     */
    private void addWaterMark(View view) {
        Logger2.i("210325t-Fragment_Packaging_Template-addWaterMark-a1->");
        mWaterMarkShowFLaout = (WaterMarkShowFLaout) view.findViewById(R.id.WaterMarkShowFLaout_xml);
        mWaterMarkShowFLaout.setWaterMarkCloseIf(this);
        // The preference defaults to true when it has never been set.
        boolean showWatermark = (Boolean) PrefHelper.getValue(getContext(), "key_watermark_vip", Boolean.valueOf(true));
        if (AlbumSelectUtils.enabled) {
            if (from == 1) {
                showWatermark = true;
            }
        } else {
            showWatermark = false;
        }
        // Only an explicit false overrides the result; null keeps the value computed above.
        if (lastWaterMark != null && !lastWaterMark) {
            showWatermark = false;
        }
        // Written back so deleteMedia and the clip list screen see the same watermark state.
        AlbumSelectUtils.enabled = showWatermark;
        if (showWatermark) {
            // The callback runs once the watermark is applied. It enables the overlay and
            // stretches the current media's sticker duration to the whole timeline.
            WatermarkManager.getInstance().applyWatermark(3, new Runnable() {
                @Override
                public void run() {
                    try {
                        mWaterMarkShowFLaout.enableWaterMark();
                        editor_context.getInstance().getCurrentMediaData().setStickerDuration((int) editor_context.getInstance().getTotalDuration());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mWaterMarkShowFLaout.setVisibility(View.VISIBLE);
        } else {
            mWaterMarkShowFLaout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the template UI first, then starts the thumbnail export in the background.
     */
    @Override
    protected void createChildViewImpl(View _rootView, RadioGroup _rbBottom, Bundle savedInstanceState) {
        Logger2.d(Logger2.silent ? "" : "210416t-Fragment_Packaging_Template-createChildViewImpl");
        dealTemplateUI(_rootView, _rbBottom);
        saveThumb();
    }

    /**
     * Returns false, leaving the UI unbuilt, when the editor holds no template data. Order matters
     * here: the shown list must be filled before the time ranges and the adapter are built.
     * btnEidtSubtitle must be looked up before initEditBar sets its visibility and initSpUiAndData
     * hides it.
     */
    private boolean dealTemplateUI(View _rootView, RadioGroup _rbBottom) {
        try {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.d(Logger2.silent ? "" : "210416t-Fragment_Packaging_Template-dealTemplateUI-mTemplateData->" + mTemplateData);
        // Read from the editor again; everything below depends on the template type.
        mTemplateData = editor_context.getInstance().getTemplateData();
        if (mTemplateData == null) {
            return false;
        }
        SetCover();
        View view_title_layout = _rootView.findViewById(R.id.title_layout);
        ((RelativeLayout.LayoutParams) view_title_layout.getLayoutParams()).height = Tools.dp2px(_rootView.getContext(), 40);
        ((RelativeLayout.LayoutParams) view_title_layout.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
        back_btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        RelativeLayout.LayoutParams fbParams = (RelativeLayout.LayoutParams) back_btn.getLayoutParams();
        fbParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        fbParams.setMarginStart(Tools.dp2px(_rootView.getContext(), 16));
        _rootView.findViewById(R.id.rb_head).setVisibility(View.GONE);
        _rbBottom.check(R.id.rb_cover);
        _rootView.findViewById(R.id.templateBottomLayout).setVisibility(View.VISIBLE);
        _rootView.findViewById(R.id.rl_pre_bg).setBackgroundColor(0xff141416);
        RelativeLayout.LayoutParams preContainerParam = (RelativeLayout.LayoutParams) _rootView.findViewById(R.id.rl_pre_layout_out).getLayoutParams();
        preContainerParam.addRule(RelativeLayout.ABOVE, R.id.templateBottomLayout);
        preContainerParam.addRule(RelativeLayout.BELOW, R.id.title_layout);
        next_btn.setText(AssetUtils.getString(R.string.next_step).toUpperCase());

        // Total duration cached for scaling the progress; deleteMedia and dealAddResResult update
        // it.
        duration = PlayerLayoutControler.getInstance().getDuration();
        mSeekBar = (SeekBar) _rootView.findViewById(R.id.bottom_seekbar);
        // Both seek bars only display progress; the user can't drag them.
        mSeekBar.setEnabled(false);
        playImage = (LottieAnimationView) _rootView.findViewById(R.id.ivPlay_t);
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.i("tpl01", "Fragment_Packaging-dealTemplateData-playImage-onClick->");

                // Playback restarts from 0 when the last progress is at or within 120 ms of the
                // end. With duration 15000 and timestamp 14900 the difference is 100, so the
                // player seeks to 0 before toggling.
                long differ = Math.abs(curTimestamp - duration);
                if (curTimestamp >= duration || differ <= 120) {
                    PlayerLayoutControler.getInstance().seekTo(0);
                }
                PlayerLayoutControler.getInstance().dealPlay();
                // Clearing templateRVMove lets playback move the strip selection again.
                templateRVMove = false;
                templatePause = false;
            }
        });
        tvLeftTime = (TextView) _rootView.findViewById(R.id.bottom_time_current);
        durationTime = (TextView) _rootView.findViewById(R.id.bottom_time);
        durationTime.setText(TimeFormatter.formatDuration(Long.valueOf(duration)));
        tvLeftTime.setText(TimeFormatter.formatDuration(Long.valueOf(0)));

        PlayerLayoutControler.getInstance().getPlayerBarController().setMultiJointState();
        if (plController != null) {
            plController.setOldState(true);
            playImage.setImageResource(R.drawable.btn_play);
        }
        // Receives progress pushed from onPreviewUpdateProgressImpl. The old bar uses a 0–1000
        // scale, and bottom_seekbar1 a 0–2000 scale to match the max set in initSpUiAndData:
        // progress 7500 of 15000 gives 500 and 1000.
        TemplatePlayControl.setITemplatePlayControl(new TemplatePlayControl.ITemplatePlayControl() {
            @Override
            public void setCurrentProgress(int percent, long progress) {
                // A zero duration would divide by zero, so both bars are reset to 0 instead.
                if (duration == 0) {
                    if (mSeekBar.getVisibility() == View.VISIBLE) {
                        mSeekBar.setProgress(0);
                    }
                    if (bottom_seekbar1 != null && bottom_seekbar1.getVisibility() == View.VISIBLE) {
                        bottom_seekbar1.setProgress(0);
                    }
                } else {
                    if (mSeekBar.getVisibility() == View.VISIBLE) {
                        mSeekBar.setProgress((int) (progress * 1000.0f / duration));
                    }
                    if (bottom_seekbar1 != null && bottom_seekbar1.getVisibility() == View.VISIBLE) {
                        bottom_seekbar1.setProgress((int) (progress * 2000.0f / duration));
                    }
                }
                // At 100 percent the label shows the full duration, so it doesn't stop short of
                // the end.
                if (percent == 100 && duration != 0L) {
                    tvLeftTime.setText(TimeFormatter.formatDuration(Long.valueOf(duration)));
                } else {
                    tvLeftTime.setText(TimeFormatter.formatDuration(Long.valueOf(progress)));
                }
                // curTimestamp was set to this same progress just before the callback. Playback is
                // paused within 24 ms of the end.
                long differ = Math.abs(curTimestamp - duration);
                Logger2.i("-210518t-Fragment_Packaging-dealTemplateData-differ->" + differ + "-duration->" + duration + "-percent->" + percent + "-progress->" + progress);
                if (differ <= 24) {
                    PlayerLayoutControler.getInstance().pause();
                }
            }

            @Override
            public void setAlpha(float v) {

            }

            @Override
            public void setImageResource(int resId) {
                if (resId == R.drawable.pause) {
                    playImage.setImageResource(R.drawable.pause);
                } else if (resId == R.drawable.btn_play) {
                    playImage.setImageResource(R.drawable.btn_play);
                }
            }

            @Override
            public void setEnabled(boolean enabled) {

            }
        });
        // The parent's tab bar and bottom panel are hidden; this screen uses its own bottom
        // layout.
        _rbBottom.setVisibility(View.GONE);
        _rootView.findViewById(R.id.bottom_panel).setVisibility(View.GONE);
        // Width used when centring strip items in moveToPositionNext.
        templateRVItemWidth = Tools.dp2px(_rbBottom.getContext(), 100);
        fillTemplateRvData();
        Logger2.d(Logger2.silent ? "" : "210416t-Fragment_Packaging_Template-dealTemplateUI-04->");
        setMediaStartEndTimeToEditBar();
        templateRV = (RecyclerView) _rootView.findViewById(R.id.rvBar);
        templateLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        templateRV.setLayoutManager(templateLayoutManager);
        templateAdapter = new TemplateAdapter(_rootView.getContext());
        templateRV.setAdapter(templateAdapter);
        // Dragging the strip pauses playback, so progress updates don't pull the strip back.
        // Returning false lets the strip still scroll.
        templateRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (PlayerLayoutControler.getInstance().isPlaying()) {
                        PlayerLayoutControler.getInstance().pause();
                    }
                }
                return false;
            }
        });
        btnEidtSubtitle = _rootView.findViewById(R.id.btn_edit_subtitle);
        btnEidtSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!MediaApplication.isStatisticsOff()) {
                    AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_edit_center");
                }
                // Opens the clip list screen with the template's minimum and maximum clip counts;
                // going back from that screen calls dealBack here.
                int minCount = mTemplateFileConvert.getMinCount();
                int maxCount = mTemplateFileConvert.getMaxResCount();
                TemplateResShowFragmentRecycler mTemplateResShowFragmentNew = new TemplateResShowFragmentRecycler();
                mTemplateResShowFragmentNew.setData((MainActivity) getActivity(), mTemplateData,
                        mTemplateFileConvert, minCount, maxCount, mTemplateFileConvert.getMaxTitleTextCount(), true, new Runnable() {
                            @Override
                            public void run() {
                                dealBack("", true);
                            }
                        });
                mTemplateResShowFragmentNew.fillMediaFromCache();
                // Passes on the current watermark state.
                mTemplateResShowFragmentNew.setWaterMark(AlbumSelectUtils.enabled);
                mTemplateResShowFragmentNew.setFromParent(Fragment_Packaging_Template.this);
                FragmentRouter.showFragment(mTemplateResShowFragmentNew, 0, 0, 0, 0);
            }
        });

        // Both rely on the views found above. initEditBar shows or hides btnEidtSubtitle, and
        // initSpUiAndData adjusts templateRV, playImage and tvLeftTime.
        initEditBar(_rootView);
        initSpUiAndData();
        return true;
    }

    /**
     * Sets up the subtitle bar: a collapsed text view that expands into an EditText, with a limit
     * on how much can be typed.
     */
    private void initEditBar(View _rootView) {
        etSubtitle = (EditText) _rootView.findViewById(R.id.edit_subtitle);

        tvEditFalse = (TextView) _rootView.findViewById(R.id.tv_edit);
        tvEditFalse.setText(mFirstSubtitle);


        viewEditTrue = (RelativeLayout) _rootView.findViewById(R.id.edit_bar_true);
        viewEditFalse = (RelativeLayout) _rootView.findViewById(R.id.edit_bar_false);
        etSubtitle.setText(mFirstSubtitle);
        TextView ok_text = (TextView) _rootView.findViewById(R.id.ok_text);
        ok_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCommentLayoutShow(false);
            }
        });
        TextFitUtil.fitTextToDpWidth(ok_text, AssetUtils.getString(R.string.ensure), 48);
        // Done on the keyboard closes the bar like the OK button. Returning false lets the default
        // action run too.
        etSubtitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionid, KeyEvent keyEvent) {
                if (actionid == EditorInfo.IME_ACTION_DONE) {
                    setCommentLayoutShow(false);
                }
                return false;
            }
        });
        // Read once here. The limit is counted by TextLayoutHelper.getCharCount, not by string
        // length.
        final int maxTitleLength = mTemplateFileConvert.getMaxTitleTextCount();
        etSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeCharSequence = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An edit that pushes the count over the limit is undone by restoring the text
                // from before it, and the cursor moves to the end. Example with a limit of 10:
                // typing an eleventh character brings back the ten-character text.
                int length = TextLayoutHelper.getCharCount(s.toString());
                if (length > maxTitleLength) {
                    // The watcher is removed while restoring, so setText doesn't trigger it again.
                    etSubtitle.removeTextChangedListener(this);
                    etSubtitle.setText(beforeCharSequence);
                    etSubtitle.setSelection(beforeCharSequence.length());
                    etSubtitle.addTextChangedListener(this);
                    ToastUtils.showToast(AssetUtils.getString(R.string.reach_max_text_num));
                }
            }
        });
        // Expanding the bar also seeks to the time the converter gives for the editable subtitle;
        // a negative value means no seek.
        tvEditFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewEditFalse.setVisibility(View.GONE);
                viewEditTrue.setVisibility(View.VISIBLE);
                setCommentLayoutShow(true);
                long subtitleSeekTime = mTemplateFileConvert.getEditableSubtitleSeekTime();
                if (subtitleSeekTime >= 0) {
                    PlayerLayoutControler.getInstance().seekTo(subtitleSeekTime);
                }
            }
        });

        // Only type 3 shows the inline subtitle bar. Types 2 and 5 show neither the bar nor the
        // edit button, and every other type shows only the edit button.
        if (mTemplateData.templatetype == 3) {
            viewEditFalse.setVisibility(View.VISIBLE);
            viewEditTrue.setVisibility(View.GONE);
            btnEidtSubtitle.setVisibility(View.GONE);
        } else if (mTemplateData.templatetype == 2) {
            viewEditFalse.setVisibility(View.GONE);
            viewEditTrue.setVisibility(View.GONE);
            btnEidtSubtitle.setVisibility(View.GONE);
        } else if (mTemplateData.templatetype == 5) {
            viewEditFalse.setVisibility(View.GONE);
            viewEditTrue.setVisibility(View.GONE);
            btnEidtSubtitle.setVisibility(View.GONE);
        } else {
            viewEditFalse.setVisibility(View.GONE);
            viewEditTrue.setVisibility(View.GONE);
            btnEidtSubtitle.setVisibility(View.VISIBLE);
        }


    }

    /**
     * With show true, the bar expands and the keyboard opens. With false, the bar collapses, the
     * text is copied to the collapsed view and sent to the converter. For type 3 the event is
     * reported in both directions.
     */
    private void setCommentLayoutShow(boolean show) {
        if (mTemplateData.templatetype == 3 && !MediaApplication.isStatisticsOff()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_wide_edit_subtitle_success");
        }
        // The keyboard opens 500 ms later, after focus has moved to the field.
        if (show) {
            etSubtitle.setSelection(etSubtitle.getText().length());
            viewEditTrue.setVisibility(View.VISIBLE);
            viewEditTrue.setEnabled(true);
            viewEditFalse.setVisibility(View.GONE);
            etSubtitle.setFocusable(true);
            etSubtitle.setFocusableInTouchMode(true);
            etSubtitle.requestFocus();
            etSubtitle.performClick();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Tools.showKeyboard(etSubtitle);
                }
            }, 500);
        } else {
            viewEditFalse.setVisibility(View.VISIBLE);
            viewEditTrue.setVisibility(View.GONE);
            tvEditFalse.setText(etSubtitle.getText());
            Tools.hideKeyboard(etSubtitle);
            // A progress dialog is shown before the converter changes the subtitle.
            // mbModifySubtilte records that the subtitle was edited.
            if (etSubtitle.getText() != null) {
                mbModifySubtilte = true;
                ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
                mTemplateFileConvert.changeAssEditableSubtitle(etSubtitle.getText().toString());
            }
        }
    }

    /**
     * Applies the new-style bottom layout and does nothing when newStyle is false. It enlarges the
     * strip, swaps the seek bars, moves the play button to the centre, wires the tool buttons and
     * clip_add, and attaches the drag helper.
     */
    private void initSpUiAndData() {
        if (!newStyle) {
            return;
        }
        bottom_seekbar1 = (EditSeekBar) rootView.findViewById(R.id.bottom_seekbar1);
        bottom_seekbar1.setEnabled(false);
        // Same 2000 scale that setCurrentProgress uses.
        bottom_seekbar1.setMax(2000);
        View split = rootView.findViewById(R.id.time_division);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) split.getLayoutParams();

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) playImage.getLayoutParams();
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) tvLeftTime.getLayoutParams();

        // The play button moves to the centre, and the current time label moves to the left of the
        // divider.
        lp2.removeRule(RelativeLayout.ALIGN_PARENT_START);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        playImage.setLayoutParams(lp2);
        lp3.removeRule(RelativeLayout.END_OF);
        lp3.addRule(RelativeLayout.START_OF, R.id.time_division);
        tvLeftTime.setLayoutParams(lp3);
        lp.addRule(RelativeLayout.START_OF, R.id.bottom_time);
        split.setLayoutParams(lp);
        mSeekBar.setVisibility(View.GONE);
        split.setVisibility(View.VISIBLE);
        bottom_seekbar1.setVisibility(View.VISIBLE);

        button_sp_layout = (ConstraintLayout) rootView.findViewById(R.id.button_sp_layout);
        // The tool buttons for text, border, filter and effect appear only for sticking-point
        // templates that are not drafts.
        if (stickingPoint && !isDraftTemplate()) {
            button_sp_layout.setVisibility(View.VISIBLE);
            button_sp_layout.setBackground(Tools.createRoundDrawable(0x17ffffff, dp_9));
            // In debuggable builds, tapping the container logs the clip count.
            if (Tools.isDebuggable(getContext())) {
                button_sp_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        test_a();

                    }
                });
            }
            TextView text_sp = (TextView) rootView.findViewById(R.id.text_sp);
            // Index 1 of getCompoundDrawables is the top drawable. It is sized to 24 dp with 8 dp
            // of padding, and the other three buttons get the same treatment.
            Drawable drawable = text_sp.getCompoundDrawables()[1];
            drawable.setBounds(0, 0, dp_24, dp_24);
            text_sp.setCompoundDrawablePadding(dp_8);

            TextView border_sp = (TextView) rootView.findViewById(R.id.border_sp);
            Drawable drawable1 = border_sp.getCompoundDrawables()[1];
            drawable1.setBounds(0, 0, dp_24, dp_24);
            border_sp.setCompoundDrawablePadding(dp_8);

            TextView filter_sp = (TextView) rootView.findViewById(R.id.filter_sp);
            Drawable drawable2 = filter_sp.getCompoundDrawables()[1];
            drawable2.setBounds(0, 0, dp_24, dp_24);
            filter_sp.setCompoundDrawablePadding(dp_8);

            TextView effect_sp = (TextView) rootView.findViewById(R.id.effect_sp);
            Drawable drawable3 = effect_sp.getCompoundDrawables()[1];
            drawable3.setBounds(0, 0, dp_24, dp_24);
            effect_sp.setCompoundDrawablePadding(dp_8);
        } else {
            button_sp_layout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams lp4 = (ViewGroup.MarginLayoutParams) templateRV.getLayoutParams();
        }
        btnEidtSubtitle.setVisibility(View.GONE);
        // The strip and its container take the full new-style height, with no bottom margin.
        rootView.findViewById(R.id.templateBottomLayout).getLayoutParams().height = template_bottom_height;
        templateRV.getLayoutParams().height = template_bottom_height;
        if (templateRV.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) templateRV.getLayoutParams()).bottomMargin = 0;
        }
        // One listener serves the four tool buttons and clip_add, told apart by view id.
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.effect_sp) {
                    Logger2.i("-Fragment_Packaging_Template-button_sp_layout_Listener-effect_sp->");
                    showEffectEdit();
                } else if (id == R.id.filter_sp) {
                    Logger2.i("-Fragment_Packaging_Template-button_sp_layout_Listener-filter_sp->");

                    showMeiHua(0);
                } else if (id == R.id.border_sp) {
                    Logger2.i("-Fragment_Packaging_Template-button_sp_layout_Listener-border_sp->");
                    // A new border fragment is made on each tap, with the template's frame ids and
                    // converter. It is kept in fragmentBorder so the back key can close it.
                    fragmentBorder = new BorderFragment();
                    fragmentBorder.setConfirmEnabled(true);
                    fragmentBorder.setPaths(getFrameIds());
                    fragmentBorder.setTemplateFileConvert(mTemplateFileConvert);
                    fragmentBorder.onPositionChanged(R.id.template_bottom_frame);

                    fragmentBorder.showAnimated(getChildFragmentManager(), fragmentBorder.getClass().getName(), false);
                    EventLogger.logEvent(getContext(), "ve_template_frame_show");
                } else if (id == R.id.text_sp) {
                    Logger2.i("-Fragment_Packaging_Template-button_sp_layout_Listener-text_sp->");
                    TemplateSubtitleUtils.getInstance().addText(Fragment_Packaging_Template.this);

                } else if (id == R.id.clip_add) {
                    Logger2.i("-Fragment_Packaging_Template-button_sp_layout_Listener-clip_add->");


                    addRes();
                }
            }
        };
        // Hidden at once for drafts; dealAddResShowOrNot at the end settles it for all other
        // types.
        clip_add = rootView.findViewById(R.id.clip_add);
        clip_add.setVisibility(View.VISIBLE);
        if (isDraftTemplate()) {
            clip_add.setVisibility(View.GONE);
        }
        clip_add.setOnClickListener(buttonListener);
        button_sp_layout.findViewById(R.id.effect_sp).setOnClickListener(buttonListener);
        button_sp_layout.findViewById(R.id.filter_sp).setOnClickListener(buttonListener);
        button_sp_layout.findViewById(R.id.border_sp).setOnClickListener(buttonListener);
        button_sp_layout.findViewById(R.id.text_sp).setOnClickListener(buttonListener);
        // Drag-only helper for reordering shown clips. Its callbacks keep templateResList_show and
        // the editor's clip list in the same order.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            /**
             * 四个方向均可拖拽，不支持滑动
             * @param recyclerView
             * @param viewHolder
             * @return
             */
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                Logger2.i("-Fragment_Packaging_Template-ItemTouchHelper-getMovementFlags->");

                // Swipe flags are 0, so onSwiped never acts.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            // Reused buffer for screen coordinates; they are only logged.
            int[] xy_itemView = new int[2];

            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                current.itemView.getLocationOnScreen(xy_itemView);
                Logger2.i("-Fragment_Packaging_Template-ItemTouchHelper-canDropOver-xy_itemView[0]->" + xy_itemView[0] + "-xy_itemView[1]->" + xy_itemView[1]);

                return true;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                viewHolder.itemView.getLocationOnScreen(xy_itemView);
                Logger2.i("-Fragment_Packaging_Template-ItemTouchHelper-onChildDraw-xy_itemView[0]->" + xy_itemView[0] + "-xy_itemView[1]->" + xy_itemView[1]);


            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves the dragged item by swapping adjacent pairs. Example: from 0 to 3 swaps
                // (0,1), (1,2) and (2,3), so the dragged clip ends at 3 and the others shift left
                // by one. Targets past the end of the list are refused.
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                Logger2.i("-Fragment_Packaging_Template-ItemTouchHelper-onMove-false->");
                if (to >= templateResList_show.size()) {
                    return false;
                }
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(templateResList_show, i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(templateResList_show, i, i - 1);
                    }
                }
                // 调用更新item的方法
                templateAdapter.notifyItemMoved(from, to);
                Logger2.i("-Fragment_Packaging_Template-ItemTouchHelper-onMove-true->");

                return true;
            }


            /**
             * 当item拖拽或者滑动结束后调用的方法
             * @param recyclerView
             * @param viewHolder
             */
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Runs when the drag ends. The editor's clip order is changed here, once, not at
                // each onMove step.
                Logger2.i("-Fragment_Packaging_Template-ItemTouchHelper-clearView->");
                super.clearView(recyclerView, viewHolder);
                // 重绘我们的ViewHolder，因为我们临时修改了ViewHolder的视觉效果。
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                templateAdapter.notifyDataSetChanged();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("action", mTemplateData.getId() + "");
                map.put("attr", mTemplateData.templatetype + "");
                EventLogger.logEvent("ve_template_clipSwitch_switch", map);
                // Uses the start position recorded by the long press; an out-of-range value skips
                // the editor update.
                if (indexItemTouchHolder >= 0 && indexItemTouchHolder <= templateResList_show.size() - 1) {
                    // change becomes true as soon as some clip's index_temp no longer matches its
                    // position.
                    boolean change = false;
                    int name = 0;
                    for (MediaData temp : templateResList_show) {
                        if (temp.index_temp != name) {
                            change = true;
                            break;
                        }
                        name++;
                    }
                    int index_old = 0;
                    int index_now = 0;
                    int id = 0;
                    index_old = indexItemTouchHolder;
                    // index_now is the final position of the clip that started at
                    // indexItemTouchHolder.
                    for (MediaData temp : templateResList_show) {
                        if (temp.index_temp == indexItemTouchHolder) {
                            index_now = id;
                        }
                        id++;
                    }
                    Logger2.i("210524t-Fragment_Packaging_Template-ItemTouchHelper-clearView-change->" + change + "-index_old->" + index_old + "-index_now->" + index_now);
                    if (change) {
                        // Clip durations are recomputed from the lower of the two shown indices
                        // onward, because every clip after the first moved slot may have shifted.
                        int startIndex = index_now;
                        if (index_old < startIndex) {
                            startIndex = index_old;
                        }
                        // Strip positions don't count hidden presets, so each preset key at or
                        // below a position moves it up by one to get the editor index. Example:
                        // presets at {0} turn index_old 1 into 2 and index_now 3 into 4.
                        HashMap<Integer, MediaData> mapAllPre = mTemplateFileConvert.getAllPreLoadData();
                        if (mapAllPre != null) {
                            for (Integer intId : mapAllPre.keySet()) {
                                if (intId <= index_old) {
                                    index_old++;
                                }
                                if (intId <= index_now) {
                                    index_now++;
                                }
                            }
                        }
                        // Transitions are rearranged before the clip itself moves.
                        EditorController.getInstance().updateTransitionBySort(index_old, index_now);
                        editor_context.getInstance().moveClip(index_old, index_now);
                        editor_context.getInstance().updatePlayList();
                        // Durations are recomputed from startIndex without refreshing clip
                        // contents.
                        updateMediasDuring(startIndex, startIndex, false);
                    }

                    // clip_add was hidden in onSelectedChanged during the drag and is restored
                    // here.
                    dealAddResShowOrNot();
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                Logger2.i("-Fragment_Packaging_Template-ItemTouchHelper-onSwiped->");
            }

            /**
             * 当拖拽时会调用该方法
             * @param actionState
             */
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                Logger2.i("-Fragment_Packaging_Template-ItemTouchHelper-onSelectedChanged->");

                // Hides clip_add while a drag is active.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    clip_add.setVisibility(View.GONE);

                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                //禁用
                return false;
            }

        });
        // Binds the helper to the strip, then sets clip_add for the starting clip count.
        mItemTouchHelper.attachToRecyclerView(templateRV);
        dealAddResShowOrNot();
    }

    /**
     * clip_add is never shown for drafts. For other types it shows only while the clip count is
     * below the converter's maximum.
     */
    private void dealAddResShowOrNot() {
        if (isDraftTemplate()) {
            clip_add.setVisibility(View.GONE);
        } else {
            clip_add.setVisibility(isMaxResCount() ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Rebuilds templateResTimeList_show by walking the full clip list, so hidden presets still
     * advance the clock. Each clip ends at its start plus its template duration, less the next
     * clip's overlap of mFrametransition × 40 ms. Example: 3000 ms then 2000 ms, with a 5-unit
     * transition on the second, gives [0, 2800] and [2800, 4800]. Returns the last end time, or 0
     * when there are no clips.
     */
    private long setMediaStartEndTimeToEditBar() {
        templateResTimeList_show = new ArrayList<>();
        long startTime = 0;
        long endTime = 0;
        if (mTemplateData.templatetype != 12 && mTemplateData.templatetype != 13) {
            for (int i = 0; i < templateResList_all.size(); i++) {
                MediaData mediaData = templateResList_all.get(i);
                if (mediaData.cutToType >= 0) {
                    endTime = startTime + templateResList_all.get(i).getTemplateDuring();
                } else {
                    endTime = startTime + templateResList_all.get(i).getTemplateDuring();
                }
                if (i + 1 < templateResList_all.size() && templateResList_all.get(i + 1).mStartTransition != QhTransition.qh_transtion_end && templateResList_all.get(i + 1).mFrametransition > 0) {
                    endTime -= (templateResList_all.get(i + 1).mFrametransition * 40);
                }
                AdLogger.debug("tpl02", "setMediaStartEndTimeToEditBar:" + mediaData.bPresetRes + "  tmplate:" + mTemplateData.templatetype);
                Logger2.i("tpl01", "210416t-Fragment_Packaging-setMediaStartEndTimeToEditBar-i->" + i + "-start->" + startTime + "-end->" + endTime);
                Logger2.i("tpl01", "210416t-Fragment_Packaging-setMediaStartEndTimeToEditBar-i->" + i + "-duratioin->" + templateResList_all.get(i).getTemplateDuring());
                // In non-draft templates preset clips get no range, matching the shown list,
                // except in type 3, where every clip is shown.
                if ((!mediaData.bPresetRes) || mTemplateData.templatetype == 3) {
                    MediaTimeData mediaTimeData = new MediaTimeData(startTime, endTime);
                    templateResTimeList_show.add(mediaTimeData);
                }
                // The start advances for every clip, whether shown or not.
                startTime = endTime;
            }
        } else {
            for (int i = 0; i < templateResList_all.size(); i++) {
                MediaData mediaData = templateResList_all.get(i);
                if (mediaData.cutToType >= 0) {
                    endTime = startTime + templateResList_all.get(i).getTemplateDuring();
                } else {
                    endTime = startTime + templateResList_all.get(i).getTemplateDuring();
                }
                if (i + 1 < templateResList_all.size() && templateResList_all.get(i + 1).mStartTransition != QhTransition.qh_transtion_end && templateResList_all.get(i + 1).mFrametransition > 0) {
                    endTime -= (templateResList_all.get(i + 1).mFrametransition * 40);
                }
                // In drafts the inner loop compares the clip with the shown entry at the same
                // index i. fillTemplateRvData puts every clip into the shown list for drafts, so
                // the two lists line up.
                for (int j = 0; j < templateResList_show.size(); j++) {

                    MediaData media = templateResList_show.get(i);
                    if (media == mediaData) {
                        Logger2.i("tpl01", "Fragment_Packaging-setMediaStartEndTimeToEditBar-i->" + i + "-start->" + startTime + "-end->" + endTime);
                        Logger2.i("tpl01", "Fragment_Packaging-setMediaStartEndTimeToEditBar-i->" + i + "-duratioin->" + templateResList_show.get(i).getTemplateDuring());
                        MediaTimeData mediaTimeData = new MediaTimeData(startTime, endTime, media, null);
                        templateResTimeList_show.add(mediaTimeData);
                        break;
                    }
                }
                startTime = endTime;
            }
        }
        // Type 14 keeps no ranges, so playback never moves the strip selection.
        if (mTemplateData.templatetype == 14) {
            templateResTimeList_show.clear();
        }
        return endTime;
    }

    private void test_a() {
        Logger2.i("-210520p-Fragment_Packaging_Template-test_a-editor_context.getInstance().getClipList().size()->" + editor_context.getInstance().getClipList().size());
    }

    /**
     * Deletes the selected clip. It updates the following durations, removes effects bound to the
     * clip, and removes the clip and its transitions from the editor. It then refreshes the
     * duration, shown list, time ranges, watermark and strip, and seeks to 0. Exceptions are
     * caught and logged.
     */
    private void deleteMedia() {
        try {
            MediaData curMediaData = templateAdapter.getCurMediaData();
            if (curMediaData == null) {
                return;
            }
            // The editor index is the clip's own index, not its strip position; hidden presets
            // make the two differ.
            int index_sel = curMediaData.index;
            // With select_index s, durations are recomputed from s + 1 with s as the converter's
            // end index, and those clips are refreshed in the editor. If s is the last item, the
            // refresh loop runs zero times.
            updateMediasDuring(templateAdapter.select_index + 1, templateAdapter.select_index, true);
            // Each effect on the clip whose effect sticker has a non-negative index is removed and
            // unbound from the clip.
            if (curMediaData != null && curMediaData.mlstEffect != null && curMediaData.mlstEffect.size() > 0) {
                for (int i = 0; i < curMediaData.mlstEffect.size(); i++) {
                    QhEffectFilter qhEffectFilter = curMediaData.mlstEffect.get(i);
                    if (qhEffectFilter != null && qhEffectFilter.effectSticker != null) {
                        int index = ((EffectSticker) qhEffectFilter.effectSticker).getIndex();
                        if (index >= 0) {
                            deleteEffect(index, curMediaData, qhEffectFilter);
                            if (curMediaData.get_bindingList() != null) {
                                curMediaData.get_bindingList().remove(qhEffectFilter.effectSticker);
                            }

                        }
                    }
                }
            }
            editor_context.getInstance().removeClip(index_sel);
            editor_context.getInstance().delClipDealTransition(index_sel, curMediaData);
            editor_context.getInstance().updatePlayList();

            if (plController != null) {
                // The player's right bound is reset to its new duration.
                plController.setRightTime((int) plController.getDuration());
            }
            duration = editor_context.getInstance().getTotalDuration();
            durationTime.setText(TimeFormatter.formatDuration(Long.valueOf(duration)));
            Logger2.i("-210518t-Fragment_Packaging_Template-showPopupWindow-btn_delete-index_sel->" + index_sel + "-duration->" + duration + "-plController->" + plController);
            // The strip list changes after the editor removal, and templateResList_all is read
            // again there.
            templateAdapter.removeCurMediaData();
            templateAdapter.clearCurSelect();
            //--------- 更新使用时长显示标签
            setMediaStartEndTimeToEditBar();
            // The watermark is cleared and applied again so it covers the shorter timeline.
            if (AlbumSelectUtils.enabled) {
                VideoSettingController.getInstance().clearWatermark();
                WatermarkManager.getInstance().applyWatermark(3, null);
            }

            templateAdapter.notifyDataSetChanged();
            // Seeks to 0 after the strip is redrawn.
            editor_context.getInstance().seekTo(0);
            dealAddResShowOrNot();
            EventLogger.logEvent("ve_template_clip_del");
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Shows the edit, replace, restore and delete actions above a strip item, with the arrow
     * pointing at the item. Playback is paused first.
     */
    private void showPopupWindow(View anchorView, final TemplateHolder viewHolder) {

        PlayerLayoutControler.getInstance().dealStartPause();
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.fragment_packaging_pop, null);
        View arrow = popupView.findViewById(R.id.arrow);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // Popup width in dp: 188 with the delete button and 112 without it.
        int popupSizeId = 188;

        // The new style hides restore. Delete shows only when there are more shown clips than the
        // converter's minimum, and never for drafts.
        if (newStyle) {
            popupView.findViewById(R.id.btn_restore).setVisibility(View.GONE);
            if (mTemplateData.templatetype == 12 || mTemplateData.templatetype == 13) {
                popupView.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                View guideEdit = popupView.findViewById(R.id.btn_area);
                guideEdit.getLayoutParams().width = Tools.dp2px(mContext, 112);
                popupSizeId = 112;
            } else {
                if (templateResList_show != null && mTemplateFileConvert.getMinCount() < templateResList_show.size()) {
                    TextView btnDelTV = (TextView) popupView.findViewById(R.id.btn_delete);
                    btnDelTV.setVisibility(View.VISIBLE);
                    btnDelTV.getCompoundDrawables()[1].setTint(0xff000000);
                } else {
                    popupView.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                    View guideEdit = popupView.findViewById(R.id.btn_area);
                    guideEdit.getLayoutParams().width = Tools.dp2px(mContext, 112);
                    popupSizeId = 112;
                }
            }
            popupView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMedia();
                    popupWindow.dismiss();
                }
            });
        }
        // Replace works only for types 3, 12 and 13; for other types the tap leaves the popup
        // open.
        popupView.findViewById(R.id.btn_replace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTemplateData.templatetype == 3 || mTemplateData.templatetype == 12 || mTemplateData.templatetype == 13) {
                    replaceMedia();
                    popupWindow.dismiss();
                }
            }
        });

        // Videos (type 0) open the trim editor if the clip is still in the editor's list; photos
        // open the scale editor. Event logging is separate and its errors are swallowed, so the
        // popup always closes.
        popupView.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaData curMediaData = viewHolder.curMediaData;
                if (curMediaData.type == 0) {
                    int index = editor_context.getInstance().getClipList().indexOf(viewHolder.curMediaData);
                    if (index >= 0) {
                        startVideoTimeSelectEdit(templateAdapter.getCurMediaData(), v, index);
                    }
                } else {
                    startScaleMoveEdit(curMediaData, v);
                }
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("action", mTemplateData != null ? mTemplateData.id + "" : "");
                    map.put("attr", mTemplateData != null ? mTemplateData.templatetype + "" : "");
                    if (viewHolder.curMediaData.type == 0) {
                        int index = editor_context.getInstance().getClipList().indexOf(viewHolder.curMediaData);
                        if (index >= 0) {
                            map.put("ext", "video");
                            EventLogger.logEvent(getContext(), "ve_template_edit_click", map);
                        }
                    } else {
                        map.put("ext", "photo");
                        EventLogger.logEvent(getContext(), "ve_template_edit_click", map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
            }
        });
        // Restore rebuilds a copy of the clip from its preset path, with an empty id. The copy is
        // swapped into both the editor and the shown list at the clip's index. A progress dialog
        // is shown before filling.
        popupView.findViewById(R.id.btn_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MediaData mediaData = templateAdapter.getCurMediaData();
                    long during = mediaData.duratioin;
                    if (mediaData != null && !TextUtils.isEmpty(mediaData.strPresetPath)) {
                        MediaData copyMediaData = mediaData.clone(false);
                        String uuid = "";
                        copyMediaData.setId(uuid);
                        MediaBean mediaBean = new MediaBean();
                        mediaBean.path = mediaData.strPresetPath;
                        mediaBean.type = mediaData.type;
                        ProgressDialogHelper.getInstance().showDialogInChildThread((Activity) mContext);
                        if (mediaBean.type == 1) {
                            AlbumSelectUtils.getInstance().fillFromImage(copyMediaData, mediaBean);
                        } else {
                            AlbumSelectUtils.getInstance().fillFromVideo(copyMediaData, mediaBean);
                        }

                        // The old clip's duration is applied again through picCenterDuration
                        // before the replacement.
                        mediaData.picCenterDuration(during);
                        editor_context.getInstance().replaceClip(mediaData, copyMediaData, false);
                        int index = mediaData.index;
                        templateResList_show.remove(index);
                        templateResList_show.add(index, copyMediaData);
                        templateAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.d("Fragment_Packaging_Temp", "还原失败:" + e.getMessage());
                }
                popupWindow.dismiss();
            }
        });
        // The arrow starts centred, then shifts when the anchor is near an edge, because the popup
        // itself stops at the screen edge. Example in px: popup 376, arrow 40, anchor centre 100.
        // arrowX = 168, and since 100 is below 188 it drops by 88 to 80, centring the arrow on
        // 100.
        int mTipViewWidth = DensityUtils.dipToPx(getContext(), popupSizeId);
        int mArrowWidth = DensityUtils.dipToPx(getContext(), 20);
        int screenWidth = DeviceInfo.getScreenWidth(getContext());
        Rect mRect = new Rect();
        anchorView.getGlobalVisibleRect(mRect);
        int anchorViewX = mRect.centerX();
        int arrowX = (mTipViewWidth - mArrowWidth) / 2;
        if (anchorViewX < mTipViewWidth / 2) {
            arrowX -= mTipViewWidth / 2 - anchorViewX;
        } else if (anchorViewX > screenWidth - mTipViewWidth / 2) {
            arrowX += anchorViewX - (screenWidth - mTipViewWidth / 2);
        }

        RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        arrowLayoutParams.setMarginStart(arrowX);
        arrow.setLayoutParams(arrowLayoutParams);
        // The popup is shifted left by half its width minus half the anchor width, which centres
        // it, and raised 162 dp to sit above the item.
        popupWindow.showAsDropDown(anchorView, -(DensityUtils.dipToPx(getContext(), popupSizeId) / 2 - anchorView.getWidth() / 2), -DensityUtils.dipToPx(anchorView.getContext(), 162), Gravity.BOTTOM);
    }

    /**
     * Opens the scale and move editor with a still of the clip. Photos are decoded directly;
     * videos give the frame at duratioin / 2. If decoding throws, the tapped view's bitmap is
     * used; with no bitmap at all, a toast is shown and nothing opens.
     */
    private void startScaleMoveEdit(MediaData mediaData, View view) {
        Bitmap bitmap = null;
        boolean isVideo = false;
        try {
            if (mediaData.type == 1) {
                bitmap = Tools.decodeBitmap(mediaData.path);
                isVideo = false;
            } else {
                isVideo = true;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(mediaData.path);
                    bitmap = retriever.getFrameAtTime(mediaData.duratioin / 2);
                } finally {
                    retriever.release();
                }
            }
        } catch (Exception e) {
            Logger2.v("tpl01", "Fragment_Packaging-startScaleMoveEdit-01-ex->" + e);
            e.printStackTrace();
            try {
                bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        QhMediaInfo mediaInfo = new QhMediaInfo(mediaData.path);
        if (bitmap == null) {
            ToastUtils.showToast(AssetUtils.getString(R.string.frame_gain_fail));
            return;
        }
        TemplateScaleMoveFragment fragment = new TemplateScaleMoveFragment();
        // Only photos use the rotation read from the media info; video frames pass 0.
        int rotate;
        if (isVideo) {
            rotate = 0;
        } else {
            rotate = mediaInfo.getDirect();
        }
        // Clips with a picture-in-picture sticker use the overload with an extra true flag.
        if (mediaData.mPIPVideoSticker != null) {
            fragment.setData(new TemplateScaleMoveDataUnit(mediaData), bitmap, rotate, true);
        } else {
            fragment.setData(new TemplateScaleMoveDataUnit(mediaData), bitmap, rotate);
        }
        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);
        Logger2.i("tpl01", "Fragment_Packaging-startScaleMoveEdit-99->");
    }

    private void startVideoTimeSelectEdit(MediaData mediaData, View view, int index) {
        TemplateTimeSelectFragment selectFragment = new TemplateTimeSelectFragment();
        // The last argument is true when the clip is not marked clip_part.
        selectFragment.setData(mediaData, mediaData.getRealDuration(), index, mTemplateData, !mediaData.clip_part);
        FragmentRouter.showFragment(selectFragment, 0, 0, 0, 0);
    }

    /**
     * Moves the strip selection to the clip playing at curTime. Ranges share end points, so a time
     * on a boundary matches two clips, and the loop keeps going after a change. Example: ranges
     * [0, 2800] and [2800, 4800] at time 2800. With clip 0 selected, the method returns and the
     * selection stays on 0. With clip 1 selected, it passes through 0 and ends on 1.
     */
    public void dealMediaSelectState(long curTime) {
        Logger2.i("tpl01", "Fragment_Packaging-dealMediaSelectState-time->" + curTime + "-templateRVMove->" + templateRVMove);
        // Skipped while a scroll started by a tap is running, so the tap's own seek doesn't move
        // the selection.
        if (templateRVMove) {
            return;
        }
        if (templateResTimeList_show == null) {
            return;
        }
        Logger2.i("tpl01", "Fragment_Packaging-dealMediaSelectState-02->");
        for (int i = 0; i < templateResTimeList_show.size(); i++) {
            if (curTime >= templateResTimeList_show.get(i).startTime && curTime <= templateResTimeList_show.get(i).endTime) {
                if (i != templateAdapter.select_index) {
                    templateAdapter.select_index = i;
                    try {
                        templateAdapter.notifyDataSetChanged();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    // An instant scroll follows playback without animation.
                    moveToPosition(i, true);
                } else {
                    return;
                }
                Logger2.i("tpl01", "Fragment_Packaging-dealMediaSelectState-99-select_index->" + templateAdapter.select_index);
            }
        }
        Logger2.i("tpl01", "Fragment_Packaging-dealMediaSelectState-99->");
    }

    /**
     * Scrolls to the position, then finishes centring after the next layout, when the item views
     * exist. Only one pending listener is kept: a newer call removes the older one first.
     */
    private void moveToPosition(final int position, final boolean instant) {
        // Animated scrolls mark the strip as moving, so dealMediaSelectState stays out of the way.
        if (!instant) {
            templateRVMove = true;
        }
        templateRV.scrollToPosition(position);
        if (curOnGlobalLayoutListener != null) {
            Tools.removeOnGlobalLayoutListener(templateRV.getViewTreeObserver(), curOnGlobalLayoutListener);
            curOnGlobalLayoutListener = null;
        }
        curOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean hasMeasured = false;

            @Override
            public void onGlobalLayout() {
                // hasMeasured stops the body from running twice before the removal takes effect.
                if (!hasMeasured) {
                    hasMeasured = true;
                    curOnGlobalLayoutListener = null;
                    Tools.removeOnGlobalLayoutListener(templateRV.getViewTreeObserver(), this);
                    moveToPositionNext(position, instant);
                }
            }
        };
        templateRV.getViewTreeObserver().addOnGlobalLayoutListener(curOnGlobalLayoutListener);
    }

    /**
     * Centres the item at position. At or before the first visible item, the strip scrolls left by
     * half its width less one item. For a visible item, it scrolls by the offset between the
     * item's centre and the strip's centre. Past the last visible item, it scrolls right by the
     * same half. Example: width 1080, item 300, visible item with left 600: dx = 540 − 750 = −210,
     * so the strip scrolls by 210.
     */
    private void moveToPositionNext(final int position, final boolean instant) {
        int firstPosition = templateLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = templateLayoutManager.findLastVisibleItemPosition();
        if (position <= firstPosition) {
            int half = (templateRV.getWidth() - templateRVItemWidth) / 2;
            if (instant) {
                templateRV.scrollBy(-half, 0);
            } else {
                templateRV.smoothScrollBy(-half, 0);
            }
        } else if (position <= lastPosition) {
            // getChildAt counts from the first visible item, hence the subtraction.
            int left = templateRV.getChildAt(position - firstPosition).getLeft();
            int dx = templateRV.getWidth() / 2 - (left + templateRVItemWidth / 2);
            if (instant) {
                templateRV.scrollBy(-dx, 0);
            } else {
                templateRV.smoothScrollBy(-dx, 0);
            }
        } else {
            int dx = (templateRV.getWidth() - templateRVItemWidth) / 2;
            if (instant) {
                templateRV.scrollBy(dx, 0);
            } else {
                templateRVMove = true;
                // Returns its input unchanged, and clears templateRVMove when the animation
                // reaches 1, so selection tracking resumes.
                Interpolator interpolator = new Interpolator() {
                    @Override
                    public float getInterpolation(float v) {
                        Logger2.i("tpl01", "Fragment_Packaging-moveToPositionNext-getInterpolation-input->" + v);
                        if (v >= 1) {
                            templateRVMove = false;
                        }
                        return v;
                    }
                };
                templateRV.smoothScrollBy(dx, 0, interpolator);
            }
        }
    }

    /**
     * Ignores null. One named effect goes through a separate editor removal call.
     */
    private void removeEffectChoice(QhEffectFilter qhEffectFilter) {
        if (qhEffectFilter == null) {
            return;
        }
        if ("movit.naitang_effect".equals(qhEffectFilter.filterName)) {
            editor_context.getInstance().removeNaitangEffect(qhEffectFilter);
        } else {
            editor_context.getInstance().removeEffectFilter(qhEffectFilter);
        }
    }

    /**
     * Opens the picker to replace the selected clip, but only when its real duration is above 0.
     * addResIndex is set to -1 so that OnAddResList treats the result as a replacement.
     */
    private void replaceMedia() {
        addResIndex = -1;
        SelectListHelper.clearSelected();
        MediaData curMediaData = templateAdapter.getCurMediaData();
        if (curMediaData != null) {
            long during = curMediaData.getRealDuration();
            if (during > 0) {

                // The draft pick limit is one item of the clip's type, lasting the clip's duration
                // times its speed: 2000 ms at speed 2 allows 4000 ms.
                if (mTemplateData.templatetype == 12 || mTemplateData.templatetype == 13) {
                    //草稿箱模板只能单选有限时长替换
                    SelectFragment selectFragment = SelectFragment.newInstance(true, 1, 1, 1, false);
                    DraftTemplateReSelectData draftTemplateSelectData = new DraftTemplateReSelectData();
                    draftTemplateSelectData.type = curMediaData.type;
                    draftTemplateSelectData.during = curMediaData.getRealDuration();

                    if (curMediaData.dbSpeed != 1) {
                        draftTemplateSelectData.during *= curMediaData.dbSpeed;
                    }

                    List<DraftTemplateReSelectData> list = new ArrayList<>();
                    list.add(draftTemplateSelectData);
                    selectFragment.setReSelectListAlt(list);
                    selectFragment.prepare();
                    selectFragment.setAddResListener(Fragment_Packaging_Template.this);
                    FragmentRouter.showFragment(selectFragment, 0, 0, 0, 0);

                } else {

                    SelectFragment selectFragment = null;
                    // The new and old styles differ in picker arguments and vlog type; both pass
                    // the clip's duration.
                    if (newStyle) {
                        selectFragment = SelectFragment.newInstance(true, 1, 1, 1, false);
                        selectFragment.setVlogType(1);
                    } else {
                        selectFragment = SelectFragment.newInstance(true, 4, 1, 1, false);
                        selectFragment.setVlogType(3);
                    }
                    selectFragment.prepare();
                    selectFragment.setDuration(during);
                    selectFragment.setAddResListener(Fragment_Packaging_Template.this);
                    FragmentRouter.showFragment(selectFragment, 0, 0, 0, 0);
                }
            }
        }


    }

    /**
     * addResIndex above 0 means addRes opened the picker; anything else means a replacement did.
     */
    @Override
    public void OnAddResList(List<MediaBean> list, ArrayList<SelectedItemAdapter.Item> o, List<MediaBean> dataList) {
        if (addResIndex > 0) {
            dealAddResResult(list, o, dataList);
        } else {

            dealRePlaceResResult(list, o, dataList);

        }

    }

    /**
     * Replaces the selected clip with the single picked item. Type 3 handles video and photo
     * separately, and drafts refit either kind into the draft frame; other types do nothing here.
     */
    private void dealRePlaceResResult(List<MediaBean> list, ArrayList<SelectedItemAdapter.Item> o, List<MediaBean> dataList) {
        if (mTemplateData.templatetype == 3) {
            MediaData mediaDataSel = templateAdapter.getCurMediaData();
            long during = mediaDataSel.getRealDuration();
            if (mediaDataSel != null && list.size() == 1) {
                MediaData mediaData = mediaDataSel.clone(false);
                //从相册中选择的列表，约定里面只有一个素材，用来替换
                MediaBean bean = list.get(0);
                // For a video, a copy of the selected clip is refilled from the video, scaled to
                // cover the frame and given the old duration. The copy is then swapped into the
                // editor and the shown list.
                if (bean != null && bean.type == 0) {
                    ProgressDialogHelper.getInstance().showDialogInChildThread((Activity) mContext);
                    AlbumSelectUtils.getInstance().fillFromVideo(mediaData, bean);
                    QhMediaInfo mQhMediaInfo = new QhMediaInfo(bean.path);
                    int direct = mQhMediaInfo.getDirect();
                    int width = bean.width;
                    int height = bean.height;
                    Logger2.i("tpl01", "Fragment_Packaging_Template-OnAddResList-mediaDataSel.mAngle->" + mediaDataSel.mAngle);
                    // Aspect ratio of the video as displayed, with width and height swapped for 90
                    // or 270 degree rotation. The scale is the larger ratio over the smaller, so
                    // the video covers the frame. Example: a 1920×1080 clip rotated 90 gives
                    // 0.5625; with a frame ratio of 1.0 the scale is about 1.78.
                    float picRate = ((float) ((direct == 90 || direct == 270) ? height : width)) / ((direct == 90 || direct == 270) ? width : height);
                    float norRate = AlbumSelectUtils.widthRatio;
                    float fDiff;
                    if (picRate == norRate) {
                        fDiff = 1;
                    } else if (picRate > norRate) {
                        fDiff = picRate / norRate;
                    } else {
                        fDiff = norRate / picRate;
                    }
                    mediaData.scale_h = fDiff;
                    mediaData.scale_w = fDiff;
                    mediaData.picCenterDuration(during);
                    int index = mediaDataSel.index;
                    int index_sel = templateAdapter.select_index;
                    editor_context.getInstance().replaceClip(mediaDataSel, mediaData, true);
                    templateResList_show.remove(index_sel);
                    templateResList_show.add(index_sel, mediaData);
                    // The old clip object is also refilled with the new video, after the editor
                    // replacement.
                    AlbumSelectUtils.getInstance().fillFromVideo(mediaDataSel, bean);
                    templateAdapter.notifyDataSetChanged();
                    // The new clip's start is saved; onHiddenChanged seeks to it on the next
                    // hidden-state change.
                    mlCurTime = getCurMediaDataMiddleTime(templateAdapter.select_index, templateResList_show.get(templateAdapter.select_index));


                } else if (bean != null && bean.type == 1) {
                    // The photo path needs a valid selection. The converter builds the new clip
                    // for that strip position and may return null, in which case nothing changes.
                    if (templateAdapter.select_index < 0 || templateAdapter.select_index > templateResList_show.size() - 1) {
                        return;
                    }
                    MediaData newMediaData = mTemplateFileConvert.updateMediaBean(bean, templateAdapter.select_index,
                            getActivity());
                    if (newMediaData == null) {
                        return;
                    }
                    // Without hidden presets, the strip position is the editor index, so both
                    // clips take it. Otherwise the old clip's own index is kept.
                    if (!hasPreData) {
                        //不需要缓存还原的数据，index是安卓计算的索引值
                        newMediaData.index = mediaDataSel.index = templateAdapter.select_index;
                    } else {
                        newMediaData.index = mediaDataSel.index;
                    }
                    editor_context.getInstance().replaceClip(mediaDataSel, newMediaData, true);
                    templateResList_show.remove(templateAdapter.select_index);
                    templateResList_show.add(templateAdapter.select_index, newMediaData);
                    setMediaStartEndTimeToEditBar();
                    templateAdapter.notifyDataSetChanged();
                    mlCurTime = getCurMediaDataMiddleTime(templateAdapter.select_index, templateResList_show.get(templateAdapter.select_index));
                }
                EventLogger.logEvent("ve_template_clip_change");
            }
            // Picture-in-picture and template subtitle stickers are stretched to the new total
            // after any replacement.
            resetPipAndTextDuration();
        } else if (mTemplateData.templatetype == 12 || mTemplateData.templatetype == 13) {
            MediaData mediaDataSel = templateAdapter.getCurMediaData();
            MediaBean bean = list.get(0);
            // The fit ratio defaults to the album width ratio; drafts use the draft video's width
            // over its height.
            float pipFrameWH_Rate = AlbumSelectUtils.widthRatio;
            if (mDraftTemplateData != null) {
                pipFrameWH_Rate = (float) mDraftTemplateData.videoWidth / mDraftTemplateData.videoHight;
            }

            if (bean != null && bean.type == 1) {
                int index = mediaDataSel.index;
                MediaData mediaData = mediaDataSel.clone(false);
                // Both media kinds go through the same fit. The shown list is updated only if the
                // old clip's index lies within it.
                MediaData.parse_Templatejson_shape_fitIos(mediaData, bean, pipFrameWH_Rate, true);
                editor_context.getInstance().replaceClip(mediaDataSel, mediaData, true);
                if (index >= 0 && index < templateResList_show.size()) {
                    templateResList_show.remove(index);
                    templateResList_show.add(index, mediaData);
                    templateAdapter.notifyDataSetChanged();
                }
            } else if (bean != null && bean.type == 0) {

                int index = mediaDataSel.index;
                MediaData mediaData = mediaDataSel.clone(false);
                MediaData.parse_Templatejson_shape_fitIos(mediaData, bean, pipFrameWH_Rate, true);
                editor_context.getInstance().replaceClip(mediaDataSel, mediaData, true);
                if (index >= 0 && index < templateResList_show.size()) {
                    templateResList_show.remove(index);
                    templateResList_show.add(index, mediaData);
                    templateAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Lets the converter recompute the durations of the shown clips, then pushes each clip from
     * startIndex to the end into the editor. When updateClip is true, each clip's content is
     * refreshed first. endIndex must be a valid shown index; otherwise nothing happens.
     */
    private void updateMediasDuring(int startIndex, int endIndex, boolean updateClip) {
        Logger2.i("210524t-Fragment_Packaging_Template-updateMediasDuring--startIndex_here->" + startIndex + "-startIndex_setting->" + endIndex);
        if (templateResList_show != null && templateResList_show.size() > 0
                && endIndex <= templateResList_show.size() - 1 && endIndex >= 0) {
            mTemplateFileConvert.updateMediaDuring(templateResList_show, startIndex, endIndex);
            for (int i = startIndex; i < templateResList_show.size(); i++) {
                if (updateClip) {
                    editor_context.getInstance().refreshClip(templateResList_show.get(i));
                }
                editor_context.getInstance().updateClipDuring(templateResList_show.get(i));
                Logger2.i("210524t-Fragment_Packaging_Template-updateMediasDuring-clearView-i->" + i);
            }
        }
    }

    /**
     * Appends picked items after the last shown clip, up to the converter's maximum, stepping
     * around hidden presets so they keep their slots. Example: maxIndex 3, presets at {3, 5}, two
     * picks. Preset 3 is skipped and the first pick goes to 4. The second pick goes to 5, preset 5
     * is inserted at 5 as well, and a preset at 7 would then be checked.
     */
    private void dealAddResResult(List<MediaBean> list, ArrayList<SelectedItemAdapter.Item> o, List<MediaBean> dataList) {
        // Runs only for a real add; addResIndex and clip_add are reset in every case.
        if (list.size() >= 1 && getActivity() != null && addResIndex > 0) {
            int maxIndex;
            if (templateResList_show.size() > 0) {
                maxIndex = templateResList_show.get(templateResList_show.size() - 1).index + 1;
            } else {
                maxIndex = templateResList_show.size();
            }

            int mShowDataSize = templateResList_show.size();
            int offsetId = 0;
            boolean continueId = true;
            HashMap<Integer, MediaData> allPreLoadData = mTemplateFileConvert.getAllPreLoadData();
            // Stops early once the shown list reaches the maximum, so extra picks are dropped.
            for (int i = 0; i < list.size() && templateResList_show.size() < mTemplateFileConvert.getMaxResCount(); i++) {
                // 跳过插入位置上已有的预设片段
                while (continueId && allPreLoadData != null && allPreLoadData.get(maxIndex + i + offsetId) != null) {
                    // continueId is cleared after the first pick, so only presets at the insertion
                    // point are skipped. Presets met later are inserted next to the picks.
                    offsetId++;
                }
                MediaBean bean = list.get(i);
                // The converter index is the shown count plus i, a strip position, while the
                // editor index below also counts presets.
                MediaData mediaData = mTemplateFileConvert.updateMediaBean(bean, mShowDataSize + i, getActivity());
                if (mediaData != null) {
                    templateResList_show.add(mediaData);
                    editor_context.getInstance().addMedia(mediaData, maxIndex + i + offsetId, true);
                    editor_context.getInstance().applyAllEffects(mediaData, true);
                    if (allPreLoadData != null && allPreLoadData.get(maxIndex + i + offsetId) != null) {
                        MediaData mediaData_pre_add = allPreLoadData.get(maxIndex + i + offsetId);
                        editor_context.getInstance().addMedia(mediaData_pre_add, maxIndex + i + offsetId, true);
                        editor_context.getInstance().applyAllEffects(mediaData_pre_add, true);
                        offsetId++;
                    }
                }
                continueId = false;
            }
            // A preset right after the last pick is added too.
            if (allPreLoadData != null && allPreLoadData.get(maxIndex + list.size() + offsetId) != null) {
                MediaData mediaData_pre_add = allPreLoadData.get(maxIndex + list.size() + offsetId);
                editor_context.getInstance().addMedia(mediaData_pre_add, maxIndex + list.size() + offsetId, true);
                editor_context.getInstance().applyAllEffects(mediaData_pre_add, true);
            }
            // The play list, time ranges and clip change notice are updated after all inserts, and
            // the duration label after them.
            editor_context.getInstance().updatePlayList();
            setMediaStartEndTimeToEditBar();
            EditorController.getInstance().notifyClipChanged();
            if (plController != null) {
                plController.setRightTime((int) plController.getDuration());
            }
            duration = editor_context.getInstance().getTotalDuration();
            durationTime.setText(TimeFormatter.formatDuration(Long.valueOf(duration)));

            templateAdapter.notifyDataSetChanged();
        }
        addResIndex = -1;
        dealAddResShowOrNot();
        //添加素材后画中画与片尾字幕贴纸时长需要改变
        resetPipAndTextDuration();
    }

    /**
     * Ignores its arguments: it removes whatever effect the editor currently holds, then clears
     * it.
     */
    @Override
    public void deleteEffect(int stickerIndex, MediaData curMediaData, QhEffectFilter qhEffectFilter) {

        Logger2.i("-210521p-Fragment_Packaging_Template-deleteEffect-01->");

        removeEffectChoice(editor_context.getInstance().currentEffectFilter);

        editor_context.getInstance().currentEffectFilter = null;
    }


    /**
     * Only stickers with contentType 1 change. Picture-in-picture stickers end at the new total
     * and loop their video to cover it plus 1000 ms; template subtitles end 1000 ms after the
     * total.
     */
    private void resetPipAndTextDuration() {
        for (Integer key : StickerController.getInstance().getStickerMap().keySet()) {

            BaseSticker sticker = (BaseSticker) StickerController.getInstance().getStickerMap().get(key);
            if (sticker == null || sticker.contentType != 1) {
                continue;
            }
            if (sticker instanceof PIPVideoSticker) {

                sticker.setEndTime(PlayerLayoutControler.getInstance().getTotalDuration());
                StickerController.getInstance().updateSticker(sticker, false, true);
                QhMediaInfo mQhMediaInfo = new QhMediaInfo(sticker.getPath());
                editor_context.getInstance().setPipLoopByTotal((PIPVideoSticker) sticker, PlayerLayoutControler.getInstance().getTotalDuration() + 1000, mQhMediaInfo.getDuration());
                continue;
            }
            if (sticker instanceof SubtitleSticker && ((SubtitleSticker) sticker).isTemplateSubtitle) {
                sticker.setEndTime(PlayerLayoutControler.getInstance().getTotalDuration() + 1000);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View preview = inflater.inflate(R.layout.fragment_packaging_template, container, false);

        return preview;
    }

    /**
     * Runs when the preview surface has its size. The first call sets up the subtitle helper 50 ms
     * later, with the draft data and the preview size. Every call refreshes the watermark and
     * hides the progress dialog.
     */
    protected void onPreviewPreparedImpl(final int previewW, final int previewH) {

        if (bFirstTime) {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    editor_context.getInstance().updateSubtitleScale();
                    mSubtitleHelper = new SubtitleStickerHelper();
                    mSubtitleHelper.bindView(PlayerLayoutControler.getInstance().getSubtitleView());
                    mSubtitleHelper.loadDraft(mDraftTemplateData, previewW, previewH);

                }
            }, 50);
            bFirstTime = false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateWater();
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
            }
        });
    }

    @Override
    public boolean isGuideSwipeFilterShowing() {
        return guideHelperSwipeFilter != null && guideHelperSwipeFilter.isShowing();
    }

    private void clickRemoveWatermark() {

    }

    private void updateLoginWatermark(final View view, boolean show) {

    }

    private void refreshBtnState(ImageView view) {

    }

    /**
     * Cached thumbnail of the selected clip, or null.
     */
    @Override
    public Bitmap getFrameBitmapForLut() {
        if (templateAdapter != null) {
            return templateAdapter.getCurPointFrameBmp();
        }
        return null;
    }

    @Override
    public void getFrameBitmapForLut(final Runnable response) {
        if (templateAdapter != null) {
            templateAdapter.getCurPointFrameBmp(response);
        }
    }

    @Override
    public List<String> getEffectIds() {
        if (mTemplateData != null) {
            return mTemplateData.getEffectIds();
        }
        return null;
    }

    public List<String> getFrameIds() {
        if (mTemplateData != null) {
            return mTemplateData.getFrameIds();
        }
        return null;
    }

    /**
     * curTimestamp is set before TemplatePlayControl is told, because the progress callback reads
     * it for its end-of-playback checks.
     */
    @Override
    protected void onPreviewUpdateProgressImpl(final int percent, long timestamp) {
        super.onPreviewUpdateProgressImpl(percent, timestamp);
        curTimestamp = timestamp;
        TemplatePlayControl.setCurrentProgress(percent, timestamp);
        dealMediaSelectState(timestamp);
    }

    @Override
    protected boolean isNormalMode() {

        return false;
    }


    /**
     * Back is ignored while isRemoveWaterMarkSuc is true.
     */
    @Override
    protected void dealBack(String tag, boolean isleftButton) {
        if (isRemoveWaterMarkSuc) {
            return;
        }
        back(tag, isleftButton);
    }

    /**
     * Reports the back event for the template type when statistics are on. It then detaches the
     * progress callback, so the parent's teardown doesn't update these views.
     */
    private void back(String tag, boolean isleftButton) {
        ThreadGuard.checkThread();
        ThreadGuard.checkThread();
        if (!MediaApplication.isStatisticsOff()) {
            if (mTemplateData.templatetype == 1) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_edit_preview_back");

            } else if (mTemplateData.templatetype == 2) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_face_edit_preview_back");

            } else if (mTemplateData.templatetype == 3) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_wide_edit_preview_back");

            } else if (mTemplateData.templatetype == 4) {

            } else if (mTemplateData.templatetype == 5) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_frame_edit_preview_back");

            } else if (mTemplateData.templatetype == 7) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_vlog_sp_edit_preview_back");
            }
        }
        // Types without a name here pass an empty event string to the parent.
        String preEvent = "";
        if (mTemplateData.templatetype == 1) {
            preEvent = "qhme_vlog_edit_preview_back";
        } else if (mTemplateData.templatetype == 2) {
            preEvent = "qhme_vlog_face_edit_preview_back";
        } else if (mTemplateData.templatetype == 3) {
            preEvent = "qhme_vlog_wide_edit_preview_back";
        } else if (mTemplateData.templatetype == 7) {
            preEvent = "qhme_vlog_sp_edit_preview_back";
        }
        TemplatePlayControl.setITemplatePlayControl(null);
        super.dealBack(preEvent, true);
    }

    /**
     * Writes a cover JPEG for the project on a background executor. It is a compressed copy of the
     * first usable photo, or a frame of the first usable video drawn centred on black at project
     * resolution. The path goes into the flow log JSON and becomes the project thumbnail unless a
     * custom one is set.
     */
    private void saveThumb() {
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        if (clipList == null || clipList.size() == 0) {
            return;
        }
        int index = 0;
        // Skips locked presets at the start; editable presets count as usable. If no clip
        // qualifies, index stays 0.
        for (int i = 0; i < clipList.size(); i++) {
            //排除开头预设片段
            if (!clipList.get(i).bPresetRes || clipList.get(i).bPresetEditable) {
                index = i;
                break;
            }
        }
        final MediaData mediaData = clipList.get(index);
        if (mediaData == null) {
            return;
        }
        ExecutorHelper.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logger2.write("saveThumb", "saveThumb start");
                // Background priority keeps this export below the UI thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // The flow log file gives the thumbnail its name; an invalid file stops the
                // export.
                File file = FlowLogToFile.getInstance().getFile();
                if (FileUtil.isInvalidFile(file)) {
                    return;
                }
                String directoryPath = null;
                try {
                    directoryPath = CoverPathUtil.getCoverPath(mContext, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                FileUtil.createDir(directoryPath);
                String name = FileUtil.getFileNameNoExtension(file);
                // The name is thumb_ plus the log file's name from getFileNameNoExtension, plus
                // .jpg, inside the cover directory.
                final String thumbFilePath = directoryPath + File.separator + "thumb_" + name + ".jpg";

                final File thumbFile = new File(thumbFilePath);
                // An old thumbnail is deleted first, so the exists checks below find no file
                // unless the deletion failed.
                if (thumbFile.exists()) {
                    thumbFile.delete();
                }
                final String srcFile = mediaData.path;
                if (mediaData.type == 1) {
                    try {
                        if (!new File(thumbFilePath).exists()) {
                            // Luban writes a compressed copy into the directory, which is renamed
                            // to the thumbnail name and normalized.
                            List<File> files = Luban.with(mContext).load(mediaData.path).setTargetDir(directoryPath).get();
                            if (files == null || files.size() == 0) {
                                return;
                            }

                            if (files.get(0).renameTo(new File(thumbFilePath))) {
                                BitmapUtil.normalizeImage(thumbFilePath);
                                Logger2.write("saveThumb", "重命名成功");
                            } else {
                                Logger2.write("saveThumb", "重命名失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.write("saveThumb", "saveThumb IO error");
                    }

                } else {
                    if (!thumbFile.exists()) {
                        if (!new File(srcFile).exists()) {
                            Logger2.write("saveThumb not exists path:", srcFile);
                            return;
                        }
                        // The frame is taken on a separate thread, so this executor task goes on
                        // and records the path before the file is written.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ClipsTimeData data = new ClipsTimeData();
                                data.strFilePath = srcFile;
                                data.lTimeDiff = 10;
                                List<ClipsTimeData> clips = new ArrayList<ClipsTimeData>();
                                clips.add(data);
                                QhThumbnail.getInstance().getVideoThumbnail(clips, -1, -1, new QhFrameCallback() {
                                    @Override
                                    public void onFrameAvailable(Bitmap frame, ClipsTimeData clipsTimeData) {
                                        try {
                                            int projectOutW = VideoSettingController.getInstance().getResolutionWidth();
                                            int projectOutH = VideoSettingController.getInstance().getResolutionHeight();
                                            Bitmap rotateOutBmp = Bitmap.createBitmap(projectOutW, projectOutH, Bitmap.Config.ARGB_8888);
                                            rotateOutBmp.eraseColor(0xFF000000);
                                            // The frame is scaled by 1 over the ratio from
                                            // getScaleRatio and drawn centred, then saved as JPEG
                                            // at quality 100.
                                            float curRate = BitmapUtil.getScaleRatio(rotateOutBmp, frame);
                                            Bitmap bmpProcessed = BitmapUtil.scaleBitmap(frame, (float) (1.0 / curRate));
                                            //画照片
                                            BitmapUtil.drawCentered(rotateOutBmp, bmpProcessed);
                                            //输出成文件
                                            BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(thumbFile));
                                            rotateOutBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                            fos.flush();
                                            fos.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onError(QhException error) {

                                    }
                                }, false);
                            }
                        }).start();
                    }
                }
                // Adds projectThumb3 to the JSON; a parse failure leaves the file as it was.
                final String content = FileUtil.readFile(file);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    jsonObject.put("projectThumb3", thumbFilePath);
                    FileUtil.writeFile(file, jsonObject.toString());
                } catch (JSONException e) {
                }

                String v = FlowLogHelper.getCustomThumb();
                if (!TextUtils.isEmpty(v)) {
                    VideoSettingController.getInstance().setProjectThumb(v);
                } else {
                    VideoSettingController.getInstance().setProjectThumb(thumbFilePath);
                }
                Logger2.write("saveThumb", "saveThumb end");

            }
        });

    }

    /**
     * Opens the compose screen with the template flag, type and id.
     */
    @Override
    protected void popComposeFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTemplate", true);
        BaseContextFragment.initFragment(mContext, ComposeFragment.newInstance("template", false, "", mTemplateData.templatetype, mTemplateData.getId() + "", bundle));
    }

    public void setDraftTemplateData(DraftTemplateData draftTemplateData) {
        mDraftTemplateData = draftTemplateData;
    }

    public void setComeDraft(boolean isComeDraft) {
        this.isComeDraft = isComeDraft;
    }

    public void setComeFromDraft(boolean comeFromDraft) {
        this.comeFromDraft = comeFromDraft;
    }

    public void setEditableSubtitleText(String mFirstSubtitle) {
        this.mFirstSubtitle = mFirstSubtitle;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setLastWaterMark(Boolean lastWaterMark) {
        this.lastWaterMark = lastWaterMark;
    }


    /**
     * A load event clears the watermark-removal flag and marks composing as over, which stops
     * updateWater from clearing the watermark.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.LoadEvent mLoadEvent) {
        if (mLoadEvent != null) {
            isRemoveWaterMarkSuc = false;
            templateComposeOver = true;
        }
    }

    /**
     * Continues the export after a payment only if the user is now VIP.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.PaySuccessEvent event) {
        if (event != null && VipManager2.getInstance().isVip()) {
            nextBtnClickImpl();
        }
    }


    /**
     * Handles the delete control on a subtitle by removing the view and the template subtitle
     * sticker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSticker(EventbusEvents.TouchEvent event) {
        if (event == null) {
            return;
        }
        BaseSticker sticker = TemplateSubtitleUtils.getInstance().getSubtitleSticker();
        if (event.control == GestureDetector.ControlView.DELETE && event.type == MaterialTypeEnum.SUBTITLE) {
            PlayerLayoutControler.getInstance().getSubtitleView().deleteCurrentView();
            PlayerLayoutControler.getInstance().getSubtitleView().unselectCurrentView();
            if (sticker != null) {
                StickerController.getInstance().removeSticker(sticker.getIndex());
            }
        }

    }

    /**
     * Each event changes one group, checked in order: font, colour, outline, projection. Alpha
     * values outside 0 to 1 are ignored. Cancel restores the saved sticker. Otherwise event.saveSticker
     * decides whether the change is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSubtile(EventbusEvents.TextStyleEvent event) {
        if (event == null) {
            return;
        }
        SubtitleSticker sticker = null;
        // The event's own sticker is used only when the event came from a click and carries one.
        if (!event.byClick || event.sticker == null) {
            sticker = TemplateSubtitleUtils.getInstance().getSubtitleSticker();
        } else {
            sticker = event.sticker;
        }
        if (event.closed) {
            //点击取消
            if (sticker != null) {
                StickerController.getInstance().updateSticker(sticker, false);
            }
            return;
        }
        if (!TextUtils.isEmpty(event.fontPath) && sticker != null) {
            //点击字体
            sticker.setFontId(event.typefaceId);
            sticker.setFontTypefacePath(event.fontPath);
            sticker.setFontTypefaceVip(event.needVip);
            // A font change is applied without saving right away; the final step then saves it or
            // not.
            StickerController.getInstance().updateStickerNoSave(sticker, false);
        } else if (!TextUtils.isEmpty(event.colorHex) && sticker != null) {
            //点击字色
            sticker.setFontColor(event.colorHex);
            if (event.alpha >= 0 && event.alpha <= 1) {
                sticker.setFontAlpha(event.alpha);
            }
        } else if (event.outlineWidth >= 0 && sticker != null) {
            //点击改变描边值
            sticker.setFontOutlineSize(event.outlineWidth);
            if (!TextUtils.isEmpty(event.outlineColor)) {
                sticker.setFontOutlineColor(event.outlineColor);
            }
        } else if (!TextUtils.isEmpty(event.shadowColor) && sticker != null) {
            //点击改变投影
            sticker.setFontProjectionColor(event.shadowColor);
            if (event.shadowAlpha >= 0 && event.shadowAlpha <= 1) {
                sticker.setFontProjectionAlpha(event.shadowAlpha);
            }
            if (event.shadowRadius >= 0) {
                sticker.setFontProjectionWidth(event.shadowRadius);
            }
        }
        // When no branch above matched, the sticker is still passed on.
        if (event.saveSticker) {
            StickerController.getInstance().updateSticker(sticker, false);
        } else {
            StickerController.getInstance().updateStickerNoSave(sticker, false);
        }
    }


    @Override
    protected void setPlayerBgColor() {
        if (plController != null) {
            plController.setPlayerBgColor(0xff141416);
        }
    }

    /**
     * On the back key, the top effect listener may consume it first; an open border panel is
     * closed next. Otherwise the parent handles it, unless watermark removal is marked done.
     * Always returns false.
     */
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        Logger2.i("tpl01", "Fragment_Edit--OnKeyUp--01->");

        try {
            if (EditFragment.getEffectListeners().size() > 0) {
                if (((KeyEventHandler) EditFragment.getEffectListeners().get(EditFragment.getEffectListeners().size() - 1)).OnKeyUp(keyCode, event)) {
                    return false;
                }
            }
        } catch (Exception ex) {

        }
        // Marks the watermark as present before leaving.
        CommonData.templateHaveWaterMark = true;
        if (fragmentBorder != null && fragmentBorder.isVisible()) {
            fragmentBorder.dismissAnimated(false);
            return false;
        }
        if (!isRemoveWaterMarkSuc) {
            super.OnKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    public EffectSticker add_effect_final(MediaData mediaData, QhEffectFilter qhEffectFilter, long startTime, boolean monitorUndo, boolean isReplace, boolean... extra) {
        return add_effect_final(true, mediaData, qhEffectFilter, startTime, monitorUndo, extra);
    }

    /**
     * Makes the filter current and creates its effect sticker, optionally starting undo tracking
     * and a preview refresh. The sticker is kept in effectSticker, which nextBtnClickImpl checks
     * for VIP use.
     */
    public EffectSticker add_effect_final(boolean refresh, MediaData mediaData, QhEffectFilter mQhEffectFilter, long startTime, boolean monitorUndo, boolean... extra) {
        Logger2.i("-210521p-Fragment_Packaging_Template-add_effect_final-mQhEffectFilter.effect->" + mQhEffectFilter.effect
                + "-mQhEffectFilter.filterName->" + mQhEffectFilter.filterName + "-mQhEffectFilter.name->" + mQhEffectFilter.name
                + "-mQhEffectFilter.showName->" + mQhEffectFilter.showName);
        editor_context.getInstance().currentEffectFilter = mQhEffectFilter;
        EffectSticker sticker = editor_context.createEffectSticker();
        if (monitorUndo) {
            editor_context.getInstance().monitorUndoRedo(true, true);
        }
        if (refresh) {
            editor_context.getInstance().requestPreviewRefresh(true);
        }
        effectSticker = sticker;
        return sticker;
    }

    /**
     * Previews a new effect: it pauses, seeks 40 ms past time, and after 500 ms plays from the
     * sticker's start to its end.
     */
    @Override
    public void effectAnimDo(boolean showAnim, boolean isAdd, long time, boolean isReplace, boolean isSeek, final EffectSticker effectSticker) {
        Logger2.i("-210521p-Fragment_Packaging_Template-effectAnimDo-01-effectSticker->" + effectSticker);
        if (effectSticker == null) {
            return;
        }
        if (plController != null && plController.isPlaying()) {
            plController.dealStartPause();
        }
        if (plController != null) {
            plController.seekTo(time + 40);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                plController.playFromTo(effectSticker.getStartTime(), effectSticker.getEndTime(), false);
            }
        }, 500);
    }

    /**
     * Turns the watermark off everywhere. After 1 s it seeks back to the time captured before
     * clearing, so the preview is redrawn.
     */
    @Override
    public void closeWaterMark() {
        if (getContext() != null) {
            AnalyticsHelper.reportEvent(getContext(), "qhme_watermark_close");
            EventLogger.logEvent(getContext(), "ve_template_watermark_del");
        }
        VideoSettingController.getInstance().clearWatermark();
        AlbumSelectUtils.enabled = false;
        editor_context.getInstance().setWatermarkOpen(false);
        final long cur_time = PlayerLayoutControler.getInstance().getCurrentTime();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    PlayerLayoutControler.getInstance().seekTo(cur_time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * If the template has no watermark and composing isn't over, the login view is hidden and the
     * watermark cleared after 1 s. Otherwise the watermark resumes from 0 when mbHasWatermark is
     * true, or is cleared with a seek to 0 after 200 ms. The flag then follows whether the editor
     * is recording.
     */
    @Override
    protected void updateWater() {
        if (!CommonData.templateHaveWaterMark && !templateComposeOver) {
            if (login_dis_water != null) {
                login_dis_water.setVisibility(View.GONE);
            }
            TaskPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editor_context.getInstance().clearWatermark();
                }
            }, 1000);
            return;
        }
        Logger2.i("tpl01", "Fragment_Packaging-updateWater-markStatus->" + mbHasWatermark);
        if (mbHasWatermark) {
            WatermarkManager.getInstance().setSeekTime(0);
            WatermarkManager.getInstance().resumeAfterSeek();
        } else {
            editor_context.getInstance().clearWatermark();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayerLayoutControler.getInstance().seekTo(0);
                }
            }, 200);
        }
        CommonData.templateHaveWaterMark = editor_context.getInstance().isRecording();
    }

    @Override
    public SubtitleView getSubtitleView() {
        return null;
    }

    /**
     * Resets shared static state: the tool id, the instance and the watermark flag, which goes
     * back to true. The editor is cleared only when needClear is true, and super.onDestroy runs on
     * both paths.
     */
    @Override
    public void onDestroy() {
        EditFragment.currentToolId = -1;
        sInstance = null;
        try {
            AlbumSelectUtils.enabled = true;
            try {
                ImageLoader.clearCache(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mSubtitleHelper != null) {
                mSubtitleHelper.release();
            }
            MediaTabHelper.clearPlayCourseTag();
            if (needClear) {
                editor_context.getInstance().clearAll();
            }
            EditorStateStore.setState(MediaApplication.getAppContext(), -1);
            EventBusHelper.unregister(this);
            TemplatePlayControl.setITemplatePlayControl(null);
            super.onDestroy();
        } catch (Exception e) {
            super.onDestroy();
            e.printStackTrace();
        }
    }

    /**
     * Applies a seek left pending by a replacement, 200 ms after the hidden state changes, then
     * clears it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mlCurTime >= 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    plController.seekTo(mlCurTime);
                    mlCurTime = -1;
                }
            }, 200);
        }
        Logger2.i("210325t-Fragment_Packaging_Template-onHiddenChanged-hidden->" + hidden);
    }

    @Override
    public void onPause() {
        Logger2.i("tpl01", "Fragment_SplitScreen-onPause-01->");
        super.onPause();
        // The preview view is removed on pause, and the watermark overlay is told it is in the
        // background.
        removePreviewView();
        if (mWaterMarkShowFLaout != null) {
            mWaterMarkShowFLaout.setIsOnFront(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWaterMarkShowFLaout != null) {
            mWaterMarkShowFLaout.setIsOnFront(true);
        }
    }

    /**
     * Order matters: sInstance and the template data come first, and stickingPoint and newStyle
     * are set and the event bus registered before super.onViewCreated builds the child views. With
     * no template data, a toast is shown and the rest is skipped.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        EditFragment.currentToolId = -1;
        sInstance = this;
        FrameSlideResources.loadResources(getActivity());

        MainActivity.refreshTracker(view.getContext());
        PlayerLayoutControler.getInstance().setOldState(true);
        PlayerLayoutControler.getInstance().gonePlayControlLayout();
        TemplateSubtitleUtils.getInstance().init(this);
        this.mTemplateData = editor_context.getInstance().getTemplateData();
        if (mTemplateData == null) {
            ToastUtils.showToast(AssetUtils.getString(R.string.data_error_please_retry));
            FragmentRouter.addFragment(this);
            return;
        }
        stickingPoint = false;
        if (mTemplateData.isStickingPoint()) {
            stickingPoint = true;
        }
        newStyle = true;
        templateComposeOver = false;
        EventBusHelper.register(this);
        ProgressDialogHelper.getInstance().showDialogInChildThread(getActivity());
        isFragmentPackagingTemplate = true;
        super.onViewCreated(view, savedInstanceState);
        mPlayerOutView = (PlayerFilterPreviewView) rlPrePlay.findViewById(R.id.rlFilterPreview);
        PlayerLayoutControler.getInstance().manualCountSize();
        ProgressDialog dialog = ProgressDialogHelper.createDialog(mContext);
        // Type 4 covers the screen with black and starts the export at once; type 5 dismisses the
        // picture-in-picture dialog.
        if (mTemplateData.templatetype == 4) {
            View mView = new View(view.getContext());
            mView.setBackgroundColor(0xff000000);

            rootView.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            nextBtnClickImpl();

        } else if (mTemplateData.templatetype == 5) {
            ProgressDialogHelper.getInstance().dismissPipDialog();
        }
        dialog.dismiss();
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        EditorStateStore.setState(MediaApplication.getAppContext(), 1);
        // A pending title is stored in the project and then cleared, so it is used once.
        if (!TextUtils.isEmpty(CommonData.videoTitle)) {
            FlowLogHelper.putProjectValue("videoTitle", CommonData.videoTitle);
            editor_context.getInstance().setPendingPath(CommonData.videoTitle);
            CommonData.videoTitle = "";
        }

        // The layout runnable removes itself, so onPreviewPreparedImpl runs only once through it.
        if (mTemplateData.templatetype != 4) {
            SubtitleView subtitleView = (SubtitleView) plController.getRootView().findViewById(R.id.subtitleView);
            subtitleView.setVisibility(View.VISIBLE);
            if (isDraftTemplate()) {
                subtitleView.editing = false;
            }
            mPreSurfaceViewAgency.add_onLayoutRunnable(new PreSurfaceViewAgency.WHRunnable() {
                @Override
                public void run(int width, int height) {
                    mPreSurfaceViewAgency.remove_onLayoutRunnable(this);
                    onPreviewPreparedImpl(width, height);
                }
            });
        }

        // Max level 2 enables the login watermark button.
        if (AppConfig.getMaxLevel() == 1) {
            isWatermarkCreditSignUse = true;
        } else if (AppConfig.getMaxLevel() == 2) {
            isWatermarkCreditSignUse = false;

            login_dis_water = view.findViewById(R.id.login_dis_water);
            login_dis_water.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRemoveWatermark();
                }
            });

        }


        addWaterMark(view);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", mTemplateData.getId() + "");
        map.put("attr", mTemplateData.templatetype + "");
        EventLogger.logEvent("ve_template_edit_show", map);

        // Default effects are applied after the watermark, and the editor state is written out
        // last.
        applyDefaultEffect();
        editor_context.getInstance().listToFile();

    }

    /**
     * Sticking-point templates not opened from a draft get their default frame, effect and filter.
     * All three are tried, since they are separate statements, and a seek to 0 follows if any of
     * them applied.
     */
    private void applyDefaultEffect() {
        if (mTemplateData.isStickingPoint() && !comeFromDraft) {
            boolean b = applyFrame();
            boolean b_ = applyEffect();
            boolean b_2 = applyFilter();
            if (b || b_ || b_2) {
                editor_context.getInstance().seekTo3(0);
            }
        }
    }

    private boolean applyFilter() {
        String[] ids = mTemplateData.getFilterIds();

        // The filter ids must be exactly two entries: the filter id, then the proportion.
        if (ids != null && ids.length == 2) {
            String id = ids[0];
            String proportion = ids[1];
            TemplateFilterFragment template_bottom_music = new TemplateFilterFragment();
            template_bottom_music.packagingTemplate = Fragment_Packaging_Template.this;
            template_bottom_music.onPositionChanged(R.id.fl_music_container);
            template_bottom_music.setTabListener(Fragment_Packaging_Template.this);
            template_bottom_music.setLastClickTime(0);
            template_bottom_music.loadFilterData(id, proportion);
            return true;
        }
        return false;
    }

    /**
     * Uses the first effect id. If the bean has no file path yet, the effect is prepared and the
     * folder becomes parent/Best_Fit/name/ beside the prepared file, so dir/fx.zip gives
     * dir/Best_Fit/fx/. The filter spans 0 to duration and becomes current without a preview
     * refresh.
     */
    private boolean applyEffect() {
        List<String> effects = mTemplateData.getEffectIds();
        if (effects != null && effects.size() > 0) {
            String id = effects.get(0);
            EffectHelper mEffectHelper = new EffectHelper(this);
            mEffectHelper.setMediaType(1);
            DecorationBean.ListBean bean = mEffectHelper.readDecorationBean(id);
            if (bean != null) {
                String folderDir = bean.getFilePath();
                if (TextUtils.isEmpty(folderDir)) {
                    mEffectHelper.prepareEffect(mEffectHelper.getEffectDir(), bean, true);
                    String parentDir = new File(bean.getFilePath()).getParent();
                    String effectName = FileUtil.removeSuffix(FileUtil.getFileName(bean.getFilePath()));
                    folderDir = parentDir + File.separator + "Best_Fit" + File.separator + effectName + File.separator;
                    Logger2.i("-210521p-Fragment_Packaging_Template-applyEffect-bean.effect->" + bean.effect);
                }

                EffectResBean effectResBean = mEffectHelper.loadEffectRes(folderDir);
                QhEffectFilter qhEffectFilter = mEffectHelper.createFilter(bean.effect
                        , 0, duration, duration, 0, effectResBean);
                if (qhEffectFilter.effect != null) {
                    QhEffect effectNormal = QhEffect.effectNormal;
                }
                add_effect_final(false, null, qhEffectFilter, 0, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the first frame id, and applies it only if its play file exists on disk.
     */
    private boolean applyFrame() {
        List<String> frames = mTemplateData.getFrameIds();
        if (frames != null && frames.size() > 0) {
            String id = frames.get(0);
            BorderBean bean = BorderLoader.readBorder(id);
            if (bean != null) {
                String path = bean.getPlayFile();
                if (path != null && new File(path).exists()) {
                    BorderFragment borderFragment = new BorderFragment();

                    borderFragment.setConfirmEnabled(true);
                    borderFragment.setPaths(getFrameIds());
                    borderFragment.setTemplateFileConvert(mTemplateFileConvert);
                    borderFragment.onPositionChanged(R.id.template_bottom_frame);
                    borderFragment.syncPipSticker();
                    borderFragment.applyBorder(1, bean, true, false);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void backBtnStatImpl() {

    }

    @Override
    public void deal_preView_fold_or_not(boolean isFoldOrNot, int... paramsPre) {

    }

    @Override
    public FrameSlideFragment getFragment_FrameSlide() {
        return null;
    }

    @Override
    public void getSlideFirstFrameBmp() {

    }

    @Override
    public void pipDelete() {

    }

    public void updateTutorialIcon() {
        if (TutorialHelper.isTypedTool()) {
            tutorialImageView.setVisibility(View.VISIBLE);
        } else {
            tutorialImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVIPTopSign(boolean show, String type) {


    }

    @Override
    public void unSelect() {

    }

    @Override
    public void setEditBarEnable() {

    }

    /**
     * Opens the effect panel over the whole timeline. It returns early only for an existing empty
     * list; a null list still opens the panel.
     */
    public void showEffectEdit() {
        if (templateResList_show != null && templateResList_show.size() <= 0) {
            return;
        }
        MediaData mediaData = new MediaData();
        mediaData.beginTime = 0;
        mediaData.endTime = PlayerLayoutControler.getInstance().getDuration();
        VisualEffectMainFragment fragmentSubtitleStickerContainer = VisualEffectMainFragment.newInstance();
        fragmentSubtitleStickerContainer.setEffectController(this, true);
        fragmentSubtitleStickerContainer.setMediaData(mediaData, 0, 0);
        // Preselects the current effect. Custom effects use their key. Other effects use the
        // filter name when the effect is effectNormal with a non-empty project directory, and the
        // effect value otherwise.
        QhEffectFilter curEffect = editor_context.getInstance().currentEffectFilter;
        if (curEffect != null) {
            if (EffectHelper.isCustomEffect(curEffect.filterName)) {
                fragmentSubtitleStickerContainer.effectKey = EffectHelper.toEffectKey(curEffect.filterName);
            } else {
                boolean new_effect = true;
                if (curEffect.effect != QhEffect.effectNormal || curEffect.effectProjectBean == null
                        || curEffect.effectProjectBean.dirPath == null || curEffect.effectProjectBean.dirPath.equals("")) {
                    new_effect = false;
                }
                if (new_effect) {
                    fragmentSubtitleStickerContainer.effectKey = "" + curEffect.filterName;
                } else {
                    fragmentSubtitleStickerContainer.effectKey = "" + curEffect.effect;
                }
                Logger2.i("-210521p-Fragment_Packaging_Template-showEffectEdit-new_effect->" + new_effect
                        + "-fragmentSubtitleStickerContainer.effectKey->" + curEffect.filterId + "-filterName->"
                        + curEffect.filterName + "-name->" + curEffect.name + "-showName->" + curEffect.showName + "-effect->" + curEffect.effect);
            }
        }
        fragmentSubtitleStickerContainer.setCurrentEffect(0, editor_context.getInstance().currentEffectFilter);
        fragmentSubtitleStickerContainer.showFragment(getChildFragmentManager(), "fragmentSubtitleStickerContainer", R.id.rootview, false);
        // Marks the effect tool as active and refreshes the tutorial guide.
        EditFragment.currentToolId = -1002;
        EditFragment.refreshTutorialGuide(false);
        EventLogger.logEvent(getContext(), "ve_template_effect_show");
    }

    /**
     * Opens the filter and beauty panel. Preview swipes go to the panel, and LUT choices add or
     * remove the LUT name on the preview. Playback is paused.
     */
    public void showMeiHua(int requestType) {
        mMeihuaFragment = new MeihuaFragment();
        mMeihuaFragment.playerFragment = this;
        mMeihuaFragment.setLutListener(this);
        mPlayerOutView.setTouchScrollCallback(mMeihuaFragment);
        mMeihuaFragment.onPositionChanged(R.id.fl_music_container);
        mMeihuaFragment.setLutParams(false, 0, this, new LutSelectListener() {
            @Override
            public void onLutChecked(String lutName, String lutPath) {
                mPlayerOutView.addLutName(lutName, lutPath);
            }

            @Override
            public void onLutRemoved() {
                mPlayerOutView.removeLutName();
            }

            @Override
            public void onLutLeave() {

            }
        });
        mMeihuaFragment.setTabParams(false, requestType);
        mMeihuaFragment.setTabListener(this);
        mMeihuaFragment.setStartTime(0);
        mMeihuaFragment.showAnimated(getChildFragmentManager(), MeihuaFragment.TAG5, false);
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    /**
     * The preview view is shown only while the filter tab is open.
     */
    @Override
    public void lvJingTabChange(boolean show) {
        mPlayerOutView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Before export, type 7 templates for non-VIP users record feature use when the added effect
     * sticker, or failing that the current effect, is VIP. Export settings and statistics run only
     * when isCanClick. The start event is always logged, with the selection count capped at
     * MAX_COUNT.
     */
    @Override
    protected void nextBtnClickImpl() {
        if (!VipManager.getInstance().isVip2() && mTemplateData.templatetype == 7) {
            VipManager2.getInstance().refresh();
            if (effectSticker != null) {
                if (effectSticker.isVip()) {
                    VipFeatureManager.getInstance().recordFeatureUse(11);
                }
            } else {
                QhEffectFilter currentEffect = editor_context.getInstance().currentEffectFilter;
                if (currentEffect != null) {
                    if (currentEffect.isVip) {
                        VipFeatureManager.getInstance().recordFeatureUse(11);
                    }
                }
            }

        }
        if (isCanClick) {
            int pic = CommonData.templatePicNum;
            int vicdeo = CommonData.templateVideoNum;
            if (!MediaApplication.isStatisticsOff()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("video_num", vicdeo + "");
                map.put("pic_num", pic + "");
                AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_vlog_synthetic_info", map);
            }
            editor_context.getInstance().checkPoint("Fragment_Packaging_Template", "BEGIN EXPORT SETTING...");
            QualitySelector.getInstance().applyRecommended();
        }

        try {
            HashMap<String, String> map = new HashMap<String, String>();
            if (SelectListHelper.selectCount > SelectListHelper.MAX_COUNT) {
                map.put("action", SelectListHelper.MAX_COUNT + "");
            } else {
                map.put("action", SelectListHelper.selectCount + "");
            }

            if (mTemplateData != null) {
                map.put("attr", mTemplateData.id + "");
            }
            map.put("ext2", "" + editor_context.getInstance().getTotalDuration());
            EventLogger.logEvent("ve_template_export_start", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored only; nothing in this class reads it.
     */
    @Override
    public void setOnPlayerChange(TimeListener _l) {
        mOnPlayerChange = _l;
    }

}
