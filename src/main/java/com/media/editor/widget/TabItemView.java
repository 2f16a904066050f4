/*
 * Drives one tab's view: it fills and recolours the tab on selection, restores it on deselection
 * and shows a count badge. updateSelection sets the selected flag and notifies SelectionListeners
 * on a real change from unselected to selected. On a change it either animates a CircleDrawable
 * fill from 0 up to its base scale on API 21 and above, or sets the final scale directly. When an
 * arc fill needs a width before the first layout, it registers TabItemLayoutListener, which calls
 * updateSelection again after layout.
 */
package com.media.editor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.media.editor.R;
import com.media.editor.drawable.CircleDrawable;
import com.badlogic.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * tab item <br/>
 */
public class TabItemView {

    private static final String TAG = "BookTabItemView";
    protected int index;

    protected String text;
    protected String title;

    protected Drawable normalIcon;
    protected Drawable selectedIcon;
    protected Drawable backgroundDrawable;
    /**
     * Becomes the background while the tab is selected; the constructor replaces null with plain
     * white, and only a CircleDrawable gets the animated fill.
     */
    protected Drawable fillDrawable;

    /**
     * Always applied as a raw color int, whatever colorIsResource says.
     */
    protected int unselectedTextColor = Color.WHITE;
    /**
     * Read as a raw color int when colorIsResource is false and as a color resource id when it is
     * true; 0 means white.
     */
    protected int selectedTextColor = Color.WHITE;
    /**
     * Also sets the fill's alpha mode and animation length: true turns alpha off on the fill and
     * fixes the duration at 200 ms.
     */
    private boolean colorIsResource;

    protected View itemView;
    /**
     * Kept so a new selection or a deselection can cancel the fill animation that is still
     * running.
     */
    protected ValueAnimator animator;
    protected List<SelectionListener> listeners;
    /**
     * Non-null only while a deferred arc-fill selection waits for layout; updateSelection treats
     * it as pending work even when the selected state has not changed.
     */
    protected ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set when a selection is deferred, so the replay from the layout listener does not notify
     * listeners a second time.
     */
    private boolean selectionDeferred;

    public TabItemView() {
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public int getIndex() {
        return index;
    }


    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    public String getText() {
        return text;
    }

    public View getItemView() {
        return itemView;
    }

    public void updateSelection(boolean selected, boolean animation) {
        // Read before setSelected, so the method can tell a real change from a repeated call.
        boolean wasSelected = itemView.isSelected();
        boolean wasDeferred = selectionDeferred;
        // The deferred flag is cleared here; it is set again below only if the fill still has to
        // wait for layout.
        selectionDeferred = false;
        itemView.setSelected(selected);
        if (selected) {
            // Example: selecting an unselected tab notifies each listener once; calling again with
            // true while it is selected notifies none.
            if (listeners != null
                    && !wasSelected && !wasDeferred) {//下面没有更新选中状态,提前响应
                for (SelectionListener listener : listeners) {
                    listener.onSelected(this);
                }
            }
            this.setIndicatorVisible(false);
        }
        TextView title = (TextView) itemView.findViewById(R.id.tab_item_txt);
        ImageView icon = (ImageView) itemView.findViewById(R.id.tab_item_icon);
        title.setSelected(selected);
        // Sets the label from text only while it shows nothing, so text set elsewhere is kept.
        if (title.getText().equals("")) {
            title.setText(text);
        }
        // With no pending layout listener and no change of state, only the flags and label above
        // are updated.
        if (layoutListener == null
                && wasSelected == selected) {
            //仅改变状态
            return;
        }

        if (selected) {

            // The fill is drawn only for tabs with text whose fillDrawable is a CircleDrawable.
            if (fillDrawable instanceof CircleDrawable && !TextUtils.isEmpty(text)) {
                ((CircleDrawable) fillDrawable).setScale(0.0f);
                // The fill starts at scale 0, so it looks empty until it is animated or set.
                itemView.setBackground(fillDrawable);

                int width = itemView.getWidth();
                int height = itemView.getHeight();
                // Stays 1 unless an arc fill has a measured width.
                float endScale = 1;
                // An arc fill needs the width. Before the first layout it is deferred to a
                // one-shot listener, and the view is marked unselected so that later call counts
                // as a change; selectionDeferred keeps it from telling the listeners again.
                if (((CircleDrawable) fillDrawable).hasArcs() && width == 0) {//布局未初始化,暂时不更新坐标

                    // Removes any earlier pending listener, so each tab has at most one
                    // registered.
                    if (layoutListener != null) {
                        Tools.removeOnGlobalLayoutListener(itemView.getViewTreeObserver()
                                , layoutListener);
                    }
                    layoutListener = new TabItemLayoutListener(this);
                    itemView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                    itemView.setSelected(false);
                    selectionDeferred = true;
                } else if (((CircleDrawable) fillDrawable).hasArcs()) {
                    // The ratio is the diagonal over the width, so the circle reaches the corners.
                    // Example: width 120 and height 50 give sqrt(14400 + 2500) / 120 = 130 / 120 ≈
                    // 1.083.
                    endScale = (float) (Math.sqrt(width * width + height * height) / (double) width);
                }
                // Fills without arcs always end at 1; arc fills end at endScale, which stays 1
                // while the fill is deferred.
                float baseScale = ((CircleDrawable) fillDrawable).hasArcs() ? endScale : 1;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Cancels the previous fill animation so two animators do not drive the same
                    // drawable.
                    if (animator != null) {
                        animator.cancel();
                    }
                    ((CircleDrawable) fillDrawable).setBaseScale(baseScale);
                    ((CircleDrawable) fillDrawable).setAlphaEnabled(!colorIsResource);
                    animator = ValueAnimator.ofFloat(new float[]{0, baseScale});
                    animator.setInterpolator(new DecelerateInterpolator());
                    // Example: a raw color with endScale 1.083 gives 300 / 1.083 ≈ 276.9, cut to
                    // 276 ms by the cast; resource colors always take 200 ms.
                    animator.setDuration(colorIsResource ? 200 : (long) (300.0f / endScale));
                    animator.addUpdateListener(new TabAlphaUpdateListener(this));
                    animator.start();
                    // The icon and text colour switch at once, not when the animation ends.
                    applySelectedStyle(icon, title);
                } else {
                    // Before API 21 the same style as applySelectedStyle is applied inline, and
                    // the fill jumps straight to its final scale with no animation.
                    if (selectedIcon != null) {
                        icon.setImageDrawable(selectedIcon);
                    }
                    if (selectedTextColor != 0) {
                        if (!colorIsResource) {
                            title.setTextColor(selectedTextColor);
                        } else {
                            title.setTextColor(title.getContext().getResources().getColor(selectedTextColor));
                        }
                    } else {
                        title.setTextColor(title.getContext().getResources().getColor(R.color.white));
                    }
                    ((CircleDrawable) fillDrawable).setBaseScale(baseScale);
                    ((CircleDrawable) fillDrawable).setAlphaEnabled(!colorIsResource);
                    ((CircleDrawable) fillDrawable).setScale(((CircleDrawable) fillDrawable).hasArcs() ? endScale : 1);


                }
            }
        } else {
            // Deselection stops any fill animation and drops a pending layout listener, so a
            // deferred selection cannot replay after the tab has been unselected.
            if (animator != null) {
                animator.cancel();
            }
            if (layoutListener != null) {
                Tools.removeOnGlobalLayoutListener(itemView.getViewTreeObserver()
                        , layoutListener);
                layoutListener = null;
            }
            if (backgroundDrawable != null) {
                itemView.setBackground(backgroundDrawable);
            }
            if (normalIcon != null) {
                icon.setImageDrawable(normalIcon);
            }
            title.setTextColor(unselectedTextColor);

        }

    }

    /**
     * Binds to an item view that must already contain tab_item_txt and tab_item_icon; the label
     * becomes single-line and the normal icon is shown at once. A null background or fill becomes
     * a white ColorDrawable, so no animated fill is drawn for it.
     */
    public TabItemView(int index, String text, Drawable normalIcon,
                       Drawable selectedIcon, View itemView, Drawable backgroundDrawable, Drawable fillDrawable
            , int unselectedTextColor, int selectedTextColor, boolean colorIsResource) {
        super();
        this.index = index;
        this.text = text;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.itemView = itemView;
        this.unselectedTextColor = unselectedTextColor;
        this.selectedTextColor = selectedTextColor;
        this.colorIsResource = colorIsResource;

        TextView title = ((TextView) itemView.findViewById(R.id.tab_item_txt));
        title.setSingleLine();// 设置单行文本

        ((ImageView) (itemView.findViewById(R.id.tab_item_icon))).setImageDrawable(normalIcon);

        this.backgroundDrawable = backgroundDrawable;
        this.fillDrawable = fillDrawable;
        if (this.backgroundDrawable == null) {
            this.backgroundDrawable = new ColorDrawable(itemView.getContext().getResources().getColor(R.color.white));
        }
        if (this.fillDrawable == null) {
            this.fillDrawable = new ColorDrawable(itemView.getContext().getResources().getColor(R.color.white));
        }
    }

    /**
     * Shows the selected icon if one is set and picks the text colour: a raw int, a resource
     * looked up through the title's context, or white when selectedTextColor is 0.
     */
    private void applySelectedStyle(ImageView icon, TextView title) {

        if (selectedIcon != null) {
            icon.setImageDrawable(selectedIcon);
        }
        if (selectedTextColor != 0) {
            if (!colorIsResource) {
                title.setTextColor(selectedTextColor);
            } else {
                title.setTextColor(title.getContext().getResources().getColor(selectedTextColor));
            }
        } else {
            title.setTextColor(title.getContext().getResources().getColor(R.color.white));
        }
    }


    /**
     * The list is created on first use; a listener added twice is kept twice and notified once per
     * entry.
     */
    public void addSelectionListener(SelectionListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Hiding uses INVISIBLE, so the indicator keeps its space in the layout.
     */
    public void setIndicatorVisible(boolean isvisible) {

        ImageView indicator_item = (ImageView) itemView.findViewById(R.id.tab_item_indicator);
        if (isvisible) {
            indicator_item.setVisibility(View.VISIBLE);
        } else {
            indicator_item.setVisibility(View.INVISIBLE);
        }
    }

    public Drawable getNormalIcon() {
        return normalIcon;
    }

    /**
     * position is the number shown. Example: 3 shows "3" with its background; 0 or -1 hides both
     * but keeps their space.
     */
    public void setBadgeCount(Context mContext, int position, boolean force) {
        TextView bottomTagUpdate = (TextView) itemView.findViewById(R.id.bottom_tag_update);
        View bottomTagUpdateBg = itemView.findViewById(R.id.bottom_tag_update_bg);

        if (position > 0) {
            bottomTagUpdate.setText(String.valueOf(position));
            bottomTagUpdateBg.setVisibility(View.VISIBLE);
            bottomTagUpdate.setVisibility(View.VISIBLE);
        } else {
            bottomTagUpdateBg.setVisibility(View.INVISIBLE);
            bottomTagUpdate.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plays the badge background's frame animation once. For 1000 ms it also turns the icon one
     * full turn backwards while the badge number scales from 0 to 1. Any exception, for example
     * when the background is not an AnimationDrawable, is swallowed and skips the rest of the
     * method, including the count update.
     */
    public void animateBadge(Context mContext, int count) {
        try {
            ImageView bottomTagBackNum = (ImageView) itemView.findViewById(R.id.bottom_tag_update_bg);
            AnimationDrawable animation = (AnimationDrawable) bottomTagBackNum.getDrawable();
            animation.setOneShot(true);
            animation.start();

            View navTabIcon = itemView.findViewById(R.id.tab_item_icon);
            navTabIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            AnimatorSet animatorSet = new AnimatorSet();

            // 图标旋转，角标数字缩放
            ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(itemView.findViewById(R.id.tab_item_icon), "rotation", new float[]{0f, -360f});

            rotateAnim.setDuration(1000);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(itemView.findViewById(R.id.bottom_tag_update), "scaleX", new float[]{0f, 1f});
            scaleXAnim.setDuration(1000);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(itemView.findViewById(R.id.bottom_tag_update), "scaleY", new float[]{0f, 1f});
            scaleYAnim.setDuration(1000);
            animatorSet.playTogether(rotateAnim, scaleXAnim, scaleYAnim);
            animatorSet.start();
            animatorSet.addListener(new TabAnimationListener(this, mContext, count));
            // The count is shown at once and set again when the set's animation ends.
            setBadgeCount(mContext, count, false);
        } catch (Exception e) {
        }

    }


    /**
     * Notified from updateSelection only when a tab turns selected from unselected and the call is
     * not a deferred replay.
     */
    public interface SelectionListener {
        void onSelected(TabItemView tabItemView);
    }
}
