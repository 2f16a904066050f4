/*
 * Shows frame adjustment settings as a row of icon-and-name cells. Each bind dims unselected
 * entries to half opacity, marks changed entries with a record tag, shifts every cell after the
 * first 4dp left so neighbours overlap, and shows a VIP tag through VipManager. Data storage and
 * item lookup come from AdapterItemNotifier, and refreshItem and clearData are thin wrappers over
 * its notify and setData calls.
 */
package com.media.editor.material.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.AdapterItemNotifier;
import com.media.editor.material.bean.FrameAdjustSettingBean;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;
import com.media.editor.vip.VipManager;

public class FrameAdjustAdapter extends AdapterItemNotifier<FrameAdjustSettingBean.SettingsBean, FrameAdjustAdapter.FrameSettingHolder> {

    public FrameAdjustAdapter(Context context) {
        super(context);
    }

    /**
     * 刷新一项；不在列表内的位置（如 -1）不处理
     */
    public void refreshItem(int position) {
        // With 5 items only positions 0 to 4 pass, and 5 or -1 are dropped.
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    public void clearData() {
        setData(null);
    }

    @Override
    public FrameSettingHolder onCreateHolder(ViewGroup parent,  int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_frame_adjust_setting, parent, false);
        return new FrameSettingHolder(view);
    }

    @Override
    public void onBindHolder(FrameSettingHolder holder, int position) {

        FrameAdjustSettingBean.SettingsBean bean = getItem(position);

        // getItem can return null; such a row keeps whatever the recycled holder last showed.
        if (bean == null) {
            return;
        }

        // Icon, name and record tag are set in both branches on every bind, since a recycled
        // holder may still carry the other state's alpha.
        if (bean.isSelected()) {
            holder.nameText.setAlpha(1f);
            holder.icon.setAlpha(1f);
            holder.recordTagView.setAlpha(1f);
        } else {
            holder.nameText.setAlpha(0.5f);
            holder.icon.setAlpha(0.5f);
            holder.recordTagView.setAlpha(0.5f);
        }

        ImageLoader.loadImage(MediaApplication.getAppContext(), bean.getDrawableId(), holder.icon, R.drawable.default_cover);
        holder.nameText.setText(bean.localLanguageName);
        // Resetting to 12dp on each bind gives the 60dp fit the same starting size, whatever this
        // recycled holder showed before.
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        TextFitUtil.fitTextToDpWidth(holder.nameText, bean.localLanguageName, 60);

        // INVISIBLE rather than GONE keeps the tag's space, so cells with and without a change
        // share the same layout.
        holder.recordTagView.setVisibility(bean.isChange() ? View.VISIBLE : View.INVISIBLE);

        //除第一项外 间距-4
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)holder.settingContainer.getLayoutParams();
        if (position != 0) {
            layoutParams.leftMargin = ScreenUtils.dp2pxByDensity(context, -4);
        } else {
            // The first cell is reset to 0 explicitly because a recycled holder may still hold the
            // -4dp margin from a later position.
            layoutParams.leftMargin = 0;
        }
        holder.settingContainer.setLayoutParams(layoutParams);
        // Passes 1 for VIP entries and 0 otherwise, and VipManager decides visibility from that
        // flag.
        VipManager.getInstance().setVisibleUnlessVip(holder.vipTag, bean.isVip() ? 1 : 0);
    }

    public class FrameSettingHolder extends RecyclerView.ViewHolder {

        public RelativeLayout settingContainer;

        public ImageView icon;

        public TextView nameText;

        public View recordTagView;

        public ImageView vipTag;

        public FrameSettingHolder(View viewer) {
            super(viewer);
            settingContainer = viewer.findViewById(R.id.rl);
            icon = viewer.findViewById(R.id.iv);
            nameText = viewer.findViewById(R.id.tvName);
            recordTagView = viewer.findViewById(R.id.recordTag);
            vipTag = viewer.findViewById(R.id.vip_tag);
        }
    }
}
