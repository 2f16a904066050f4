/*
 * Builds and drives the panel that exports the current edit as a template. inflateInto inflates
 * the layout, takes the clip list from editor_context and fills a horizontal RecyclerView with one
 * thumbnail per clip. The title-and-label area stays hidden until onReplaceClick finds a clip
 * marked DraftTemplateReplace; it then builds the label chips and title field through initLabels
 * and opens the keyboard. fillResult copies the activated label texts and the title into a
 * ComposeFragment. inflateInto must run first, since most methods use the views it finds, and
 * titleInput exists only after initLabels.
 */
package com.media.editor.helper;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.ComposeFragment;
import com.media.editor.material.flowlayoutnew.FlowLayout;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.KeyboardUtils;
import com.media.editor.util.TimeFormatter;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.data.PIPVideoSticker;

import java.util.ArrayList;
import java.util.List;

public class PackagingExportPanel {
    public PIPVideoSticker sticker = null;
    android.content.Context context;
    EditText titleInput;
    /**
     * Taken from editor_context in inflateInto and refreshClipList; the adapter counts and binds
     * from it directly.
     */
    List<MediaData> clipList;
    public View packagingBottom;
    private LinearLayoutManager layoutManager;
    private PackagingAdapter adapter;
    private int itemSize;
    private View spaceView;
    /**
     * Stays null until initLabels first runs; that null check keeps chips and title listeners from
     * being created twice.
     */
    private FlowLayout labelFlow;//lable流水
    private View titleLabelBottom;
    private RecyclerView recyclerView;
    private boolean locked = false;
    private long lastClickTime = -1;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private View contentView;

    public PackagingExportPanel(android.content.Context context) {
        this.context = context;
    }

    /**
     * Both views come from inflateInto, so this must run after it.
     */
    public void showBottomBar() {
        titleLabelBottom.setVisibility(View.GONE);
        packagingBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when the click was handled here and false when the caller may carry on. With
     * the title area open, a title that is empty after trimming is refused with a toast and true;
     * any other title gives false. With it closed the result is always true: the area opens when
     * at least one clip is marked for replacement, else a toast asks for a selection.
     */
    public boolean onReplaceClick() {
        if (titleLabelBottom.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
                ToastUtils.showToast(MediaApplication.getAppContext().getString(R.string.title_toast));
                return true;
            } else return false;
        } else {
            // Counts clips flagged DraftTemplateReplace, e.g. three clips with one flagged give 1
            // and open the area; a null list counts 0.
            int coverCount = 0;
            if (clipList != null) {
                for (int i = 0; i < clipList.size(); i++) {
                    if (clipList.get(i).DraftTemplateReplace)
                        coverCount++;
                }
            }

            if (coverCount > 0) {
                initLabels(titleLabelBottom);
                // initLabels ran just before, so titleInput exists for the focus and keyboard
                // calls that follow.
                titleLabelBottom.setVisibility(View.VISIBLE);
                titleInput.requestFocus();
                KeyboardUtils.showKeyboard(titleInput);
            } else {
                if (coverCount == 0)
                    ToastUtils.showToast(MediaApplication.getAppContext().getString(R.string.select_segment_replace));
            }
            return true;
        }
    }

    public boolean submitEnabled = false;

    boolean titleVisible = true;

    /**
     * Shows the title area and slides it up from its measured height to 0 over 200 ms, e.g. a 300
     * px area starts at translationY 300. The pre-draw listener waits until layout has measured
     * the view, removes itself first so it fires once, and returns true so the frame still draws;
     * shown is set before the animation starts.
     */
    protected void animateTitleIn() {
        titleLabelBottom.setVisibility(View.VISIBLE);
        initLabels(titleLabelBottom);
        shown = true;
        titleLabelBottom.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                titleLabelBottom.getViewTreeObserver().removeOnPreDrawListener(this);
                ObjectAnimator anim = ObjectAnimator.ofFloat(titleLabelBottom, "translationY", new float[]{(float) titleLabelBottom.getMeasuredHeight(), 0});
                anim.setDuration(200);
                anim.addListener(new PanelAnimatorListener(PackagingExportPanel.this));
                anim.start();
                return true;
            }
        });
    }

    /**
     * Only re-reads the list; the adapter is not notified here, so the caller has to refresh the
     * RecyclerView.
     */
    public void refreshClipList() {
        clipList = editor_context.getInstance().getClipList();
    }

    public void clearTitleFocus() {
        if (titleInput != null) {
            titleInput.clearFocus();
            KeyboardUtils.hideKeyboardOfView(titleInput);
        }
    }

    /**
     * Returns false before inflateInto has run; hasTitleInput instead needs both the area and
     * titleInput to exist.
     */
    public boolean isShowing() {
        return titleLabelBottom != null && titleLabelBottom.getVisibility() == View.VISIBLE;
    }

    public boolean hasTitleInput() {
        return titleLabelBottom.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(titleInput.getText().toString().trim());
    }

    /**
     * Empties the container first, so a second call replaces earlier content; the layout is
     * inflated without a parent and added with match-parent size.
     */
    public void inflateInto(ViewGroup panelContainer) {
        panelContainer.removeAllViews();
        contentView = LayoutInflater.from(context).inflate(R.layout.packaging_template_export, null, false);
        panelContainer.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        itemSize = Tools.dp2px(context, 100f);
        clipList = editor_context.getInstance().getClipList();
        recyclerView = contentView.findViewById(R.id.rvBar);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PackagingAdapter(contentView.getContext());
        recyclerView.setAdapter(adapter);
        titleLabelBottom = contentView.findViewById(R.id.title_label_bottom);
        packagingBottom = contentView.findViewById(R.id.rg_packaging_bottom);
        spaceView = contentView.findViewById(R.id.space);
    }

    boolean shown = false;

    /**
     * Returns true whenever the title area is visible and false otherwise. The area is hidden only
     * while shown is false; once animateTitleIn has set shown, a visible area stays and true is
     * still returned.
     */
    public boolean hideTitleLabel() {
        if (titleLabelBottom.getVisibility() == View.VISIBLE) {
            if (shown) {
                return true;
            } else {
                shown = false;
                titleLabelBottom.setVisibility(View.GONE);
                return true;
            }
        } else return false;
    }

    /**
     * Collects the texts of activated chips in layout order, leaving the tag list empty when the
     * labels were never built. titleInput is read without a check, so initLabels must have run.
     */
    public void fillResult(ComposeFragment composeFragment) {
        List<String> labels = new ArrayList<>();
        if (labelFlow != null) {
            for (int i = 0; i < labelFlow.getChildCount(); i++) {
                TextView t = (TextView) labelFlow.getChildAt(i);
                if (t.isActivated()) {
                    labels.add(t.getText().toString());
                }
            }
        }
        composeFragment.setTagList(labels);
        composeFragment.setTemplateName(titleInput.getText().toString());
    }

    /**
     * The label string splits on the ideographic comma into ten chips. Each chip's
     * StateListDrawable lists the activated state before the empty state set, because the first
     * matching entry wins and the empty set matches every state.
     */
    private void initLabels(final View contentView) {
        if (labelFlow == null) {
            labelFlow = contentView.findViewById(R.id.label_flow);
            String labels = "fyp、New Trend、Virall、Idol、BTS、Love、Friends、Music、Game、Effect";
            String[] labelarr = labels.split("、");
            for (int i = 0; i < labelarr.length; i++) {
                final TextView textView = new TextView(contentView.getContext());
                textView.setOnClickListener(new ActivatedToggleListener(this, textView));
                textView.setText(labelarr[i]);
                StateListDrawable drawable = new StateListDrawable();
                // A 13.5 dp radius on a 28 dp tall chip rounds the ends almost fully.
                GradientDrawable activatedDrawable = Tools.createRoundDrawable(Color.parseColor("#FF4057"), Tools.dp2px(contentView.getContext(), 13.5f));
                drawable.addState(new int[]{android.R.attr.state_activated}, activatedDrawable);
                GradientDrawable defaultDrawable = Tools.createRoundDrawable(Color.parseColor("#19ffffff"), Tools.dp2px(contentView.getContext(), 13.5f));
                drawable.addState(new int[]{}, defaultDrawable);
                textView.setBackground(drawable);
                textView.setGravity(Gravity.CENTER);
                textView.setMaxLines(1);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                textView.setTextColor(Color.parseColor("#eeffffff"));
                textView.setPadding(Tools.dp2px(contentView.getContext(), 12f), 0, Tools.dp2px(contentView.getContext(), 12f), 0);
                labelFlow.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Tools.dp2px(contentView.getContext(), 28)));
            }
            titleInput = contentView.findViewById(R.id.title_input);
            titleInput.setBackground(Tools.createRoundDrawable(0x19ffffff, Tools.dp2px(contentView.getContext(), 4)));
            titleInput.setOnEditorActionListener(new ClearFocusEditorListener(this));
            titleInput.addTextChangedListener(new TitleTextWatcher(this));
        }
    }

    /**
     * Binds one thumbnail per entry of the panel's clipList and reports zero items when it is
     * null. All thumbnails share one click listener, and bindItem stores each holder as its root
     * view's tag.
     */
    public class PackagingAdapter extends RecyclerView.Adapter<PackagingViewHolder> {
        final PackagingExportPanel panel = PackagingExportPanel.this;
        int coverWidth;
        int cornerRadius;
        private LayoutInflater inflater;
        View.OnClickListener itemClickListener = new ReplaceClickListener(this);

        public PackagingAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            coverWidth = Tools.dp2px(context, 80);
            cornerRadius = Tools.dp2px(context, 8);
        }

        /**
         * Flagged clips show the select overlay and their duration; others hide the overlay with
         * INVISIBLE, so it keeps its space, and drop the time with GONE. Interlude clips get a
         * rounded fill from bgColor with the image cleared, and a color that parseColor rejects is
         * caught, leaving the image as it was. Other clips get a dark rounded placeholder before
         * ImageLoader loads data.path into the same view. The cut mark shows on every item but the
         * first.
         */
        private void bindItem(PackagingViewHolder vh, MediaData data, int position) {
            if (data.DraftTemplateReplace) {
                vh.selectImage.setVisibility(View.VISIBLE);
                vh.videoTime.setText(TimeFormatter.formatSecondsMin(data.getRealDuration()));
                vh.videoTime.setVisibility(View.VISIBLE);
            } else {
                vh.selectImage.setVisibility(View.INVISIBLE);
                vh.videoTime.setVisibility(View.GONE);
            }
            if (data != null && MediaStyle.interlude == data.mediaStyle) {
                try {
                    int color = Color.parseColor(data.bgColor);
                    GradientDrawable d = com.badlogic.utils.Tools.createRoundDrawable(color, com.badlogic.utils.Tools.dp2px(context, 8));
                    vh.preImage.setBackground(d);
                    vh.preImage.setImageResource(0);
                } catch (Exception exception) {
                }
            } else {
                vh.preImage.setImageDrawable(com.badlogic.utils.Tools.createRoundDrawable(0xb3000000, com.badlogic.utils.Tools.dp2px(context, 8)));
                ImageLoader.loadImage(context, data.path, vh.preImage);
            }
            if (position == 0) {
                vh.cutMark.setVisibility(View.GONE);
            } else {
                vh.cutMark.setVisibility(View.VISIBLE);
            }
            vh.root.setTag(vh);
        }

        @Override
        public int getItemCount() {
            return clipList == null ? 0 : clipList.size();
        }

        @Override
        public PackagingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.template_package_export_item, parent, false);
            PackagingViewHolder vh = new PackagingViewHolder(view, viewType);
            vh.preImage.setOnClickListener(itemClickListener);
            vh.preImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            vh.selectImage.setBackground(Tools.createRoundDrawable(0xb3000000, Tools.dp2px(context, 8), Tools.dp2px(context, 3), Color.WHITE));
            vh.cutMark.setBackground(Tools.createRoundDrawable(0x66ffffff, Tools.dp2px(context, 2)));
            return vh;
        }

        @Override
        public void onBindViewHolder(PackagingViewHolder holder, int position) {
            // Writes the adapter position into the holder before binding, replacing the viewType
            // value the constructor stored there.
            if (clipList == null) return;
            holder.position = position;
            bindItem(holder, clipList.get(holder.position), position);
        }

        public MediaData getCurMediaData() {
            return null;
        }
    }

    class PackagingViewHolder extends RecyclerView.ViewHolder {
        MediaData media;
        int position;
        FrameLayout root;
        View cover;
        View cutMark;
        ImageView preImage;
        ImageView selectImage;
        TextView videoTime;

        public PackagingViewHolder(View itemView, int position) {
            super(itemView);
            this.position = position;
            root = (FrameLayout) itemView;
            cutMark = itemView.findViewById(R.id.cut_mark);
            cover = itemView.findViewById(R.id.cover);
            preImage = itemView.findViewById(R.id.preImage);
            videoTime = itemView.findViewById(R.id.video_time);
            selectImage = itemView.findViewById(R.id.selectImage);
        }
    }
}
