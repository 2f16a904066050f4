/*
 * Offers a fixed palette of background colors, each a TextOpraBean whose tag is a hex color
 * string, and reports the chosen tag through the inherited listener's onBgColorSelected. At
 * construction the entry matching the editor's current background color from
 * VideoSettingController is marked selected, and addColorOption can later prepend an entry and
 * reselect. Instead of showing as its own window, the pop adds its root view to the left view of
 * the PopViewPair registered under targetTag. The attached flag keeps show and dismiss2 from
 * adding or removing that view twice.
 */
package com.media.editor.pop.subpop;

import android.content.Context;
import android.graphics.Color;

import com.media.editor.R;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.PopManager;
import com.media.editor.pop.PopViewPair;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.pop.data.TextOpraBean;
import com.media.editor.video.VideoSettingController;

import java.util.ArrayList;
import java.util.List;

public class ColorBackgroundPop extends RecyclerPop {
    private List<OpraBean> opraBeans;
    /**
     * Key used to look up the PopViewPair whose left view hosts this pop; it is read again on
     * every show and dismiss2.
     */
    private String targetTag;
    private boolean attached;
    /**
     * Position of the highlighted entry, kept in step with the beans' selected flags so a repeat
     * tap on it can be skipped.
     */
    private int selectedIndex;
    /**
     * Time of the last accepted tap in milliseconds; starting at 0 means the first tap always
     * passes the debounce.
     */
    private long lastClickTime;

    public ColorBackgroundPop(Context context, String targetTag) {
        super(context);
        initColorOptions();
        // Passing null makes the selection follow the current background color setting; the flags
        // are set before the adapter receives the list below.
        selectColor(null);
        this.targetTag = targetTag;

        adapter.setBeans(opraBeans);
        adapter.setBgMode(true);
        backButton.setImageResource(R.drawable.back_second_selector);
        getRootView().setBackgroundColor(Color.parseColor("#141416"));
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void setupData() {

    }

    /**
     * Sets the selected flag on exactly the given position and clears all others, then redraws; a
     * position outside the list clears every flag.
     */
    private void selectItem(int position) {
        for (int n = 0; n < opraBeans.size(); n++) {
            if (n == position) {
                opraBeans.get(position).setSelected(true);
            } else {
                opraBeans.get(n).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Nine entries, each with the CHECK type, the background-color edit type and its hex color as
     * tag; the tag is both what selectColor matches and what the listener receives.
     */
    private void initColorOptions() {
        opraBeans = new ArrayList<>();
        TextOpraBean bean_black = new TextOpraBean();
        bean_black.setType(OpraBean.OPRA_TYPE.CHECK);
        bean_black.setLabel("至纯黑");
        bean_black.setCode(R.drawable.color_black_rectangle);
        bean_black.setEditType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        bean_black.setTag("#000000");
        opraBeans.add(bean_black);
        TextOpraBean bean_white = new TextOpraBean();
        bean_white.setType(OpraBean.OPRA_TYPE.CHECK);
        bean_white.setLabel("至纯白");
        bean_white.setCode(R.drawable.color_white_rectangle);
        bean_white.setEditType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        bean_white.setTag("#ffffff");
        opraBeans.add(bean_white);
        TextOpraBean bean_grey = new TextOpraBean();
        bean_grey.setType(OpraBean.OPRA_TYPE.CHECK);
        bean_grey.setLabel("薄墨灰");
        bean_grey.setCode(R.drawable.color_grey_rectangle);
        bean_grey.setEditType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        bean_grey.setTag("#888888");
        opraBeans.add(bean_grey);
        TextOpraBean bean_red = new TextOpraBean();
        bean_red.setType(OpraBean.OPRA_TYPE.CHECK);
        bean_red.setLabel("中国红");
        bean_red.setCode(R.drawable.color_red_rectangle);
        bean_red.setEditType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        bean_red.setTag("#E80000");
        opraBeans.add(bean_red);

        TextOpraBean bean_yellow = new TextOpraBean();
        bean_yellow.setType(OpraBean.OPRA_TYPE.CHECK);
        bean_yellow.setLabel("柠檬黄");
        bean_yellow.setCode(R.drawable.color_yellow_rectangle);
        bean_yellow.setEditType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        bean_yellow.setTag("#F8D900");
        opraBeans.add(bean_yellow);
        TextOpraBean bean_blue = new TextOpraBean();
        bean_blue.setType(OpraBean.OPRA_TYPE.CHECK);
        bean_blue.setLabel("天青石蓝");
        bean_blue.setCode(R.drawable.color_tblue_rectangle);
        bean_blue.setEditType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        bean_blue.setTag("#001CE5");
        opraBeans.add(bean_blue);
        TextOpraBean bean_green = new TextOpraBean();
        bean_green.setType(OpraBean.OPRA_TYPE.CHECK);
        bean_green.setLabel("青草绿");
        bean_green.setCode(R.drawable.color_green_rectangle);
        bean_green.setEditType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        bean_green.setTag("#3ECF39");
        opraBeans.add(bean_green);

        TextOpraBean bean_purple = new TextOpraBean();
        bean_purple.setType(OpraBean.OPRA_TYPE.CHECK);
        bean_purple.setLabel("薰衣草紫");
        bean_purple.setCode(R.drawable.color_blue_rectangle);
        bean_purple.setEditType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        bean_purple.setTag("#5D00EF");
        opraBeans.add(bean_purple);

        TextOpraBean bean_pink = new TextOpraBean();
        bean_pink.setType(OpraBean.OPRA_TYPE.CHECK);
        bean_pink.setLabel("桃花粉");
        bean_pink.setCode(R.drawable.color_pink_rectangle);
        bean_pink.setEditType(OnEditPopListener.EDIT_TYPE.SETTING_BG_COLOR);
        bean_pink.setTag("#FF77AA");
        opraBeans.add(bean_pink);
    }

    /**
     * Inserts at position 0, shifting every existing entry down by one, then selects by the new
     * bean's tag; a null or empty tag falls back to the current background color setting.
     */
    public void addColorOption(TextOpraBean bean) {
        opraBeans.add(0, bean);
        adapter.setBeans(opraBeans);
        selectColor(bean.getTag());
    }

    public void setBackgroundRes(int resId) {
        backButton.setImageResource(resId);
    }

    /**
     * Selects the entry whose tag equals the given tag, or the setting's color when the tag is
     * null or empty. Example: with the built list and tag "#888888", entry 2 is selected and
     * selectedIndex becomes 2. When nothing matches, selectedIndex stays 0 and entry 0 is marked
     * selected, so one entry is always highlighted. If two entries share a tag, both keep the flag
     * and the later one sets selectedIndex.
     */
    private void selectColor(String tag) {
        selectedIndex = 0;
        String defaultBgColor = VideoSettingController.getInstance().getBgColor();
        if (null == tag || tag.length() <= 0) {
            tag = defaultBgColor;
        }
        int n = 0;
        for (OpraBean bean : opraBeans) {
            // The cast relies on every entry being a TextOpraBean, which holds for the built list
            // and for beans added by addColorOption.
            if (null != tag && tag.equals(((TextOpraBean) bean).getTag())) {
                bean.setSelected(true);
                selectedIndex = n;
            } else {
                bean.setSelected(false);
            }
            n++;
        }
        if (selectedIndex == 0) {
            ((TextOpraBean) opraBeans.get(0)).setSelected(true);
        }
    }

    @Override
    public void show() {
        // If no pair is registered under targetTag, nothing is added and attached stays false, so
        // a later show tries again.
        if (!this.attached) {
            PopViewPair pair = PopManager.getInstance().get(targetTag);
            if (null != pair) {
                pair.getLeftView().addView(rootView);
                adjustWidth();
                this.attached = true;
            }
        }
    }

    @Override
    public void dismiss2() {
        // Removes the view from the pair found now under targetTag; if none is found, attached
        // stays true.
        if (attached) {
            PopViewPair pair = PopManager.getInstance().get(targetTag);
            if (null != pair) {
                pair.getLeftView().removeView(rootView);
                attached = false;
            }
        }
    }

    @Override
    protected void onItemSelected(int index) {
        // ignore taps that come within 500 ms of the previous one
        long now = System.currentTimeMillis();
        // Example: taps at 1000 and 1300 ms; the second is dropped and lastClickTime stays 1000,
        // so a tap at 1450 is also dropped while one at 1500 is accepted.
        if (now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        selectItem(index);
        // The highlight is redrawn first; tapping the color that is already selected then stops
        // here without calling the listener.
        if (selectedIndex == index) {
            return;
        }
        selectedIndex = index;
        TextOpraBean bean = (TextOpraBean) opraBeans.get(index);
        if (null != listener) {
            listener.onBgColorSelected(bean.getTag());
        }
    }

}
