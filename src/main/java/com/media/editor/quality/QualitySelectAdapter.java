/*
 * RecyclerView adapter that shows ProjectInfo entries as selectable rows. setItems and
 * setSelectedIndex both rebind the whole list. Each bind marks the row whose position equals
 * selectedIndex with the icon and the accent title color. Taps go to an optional
 * QualityItemClickListener with their position and item. The adapter never changes selectedIndex
 * itself, so the caller must call setSelectedIndex to move the mark.
 */
package com.media.editor.quality;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.homepage.ProjectInfo;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TextFitUtil;

import java.util.List;

public class QualitySelectAdapter extends RecyclerView.Adapter<QualitySelectAdapter.QualityViewHolder> {
  /**
   * Null until setItems is called. While it is null, getItemCount reports 0 and no row is bound.
   */
  private List<ProjectInfo> items;
  private Context context;
  /**
   * Starts at 0, so the first row shows as selected until it is set. An index outside the list
   * marks no row.
   */
  private int selectedIndex;

  public QualitySelectAdapter(Context context) {
    this.context = context;
  }

  public QualitySelectAdapter setItems(List<ProjectInfo> items) {
    this.items = items;
    notifyDataSetChanged();
    return this;
  }

  public void setSelectedIndex(int index) {
    selectedIndex = index;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @NonNull
  @Override
  public QualityViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_quality_select, viewGroup, false);
    return new QualityViewHolder(view);
  }

  @SuppressLint("")
  @Override
  public void onBindViewHolder(@NonNull QualityViewHolder holder, final int position) {
    // A null entry returns before any view is touched, so the holder keeps its earlier text and
    // click handler.
    final ProjectInfo item = items.get(position);
    if (item == null) {
      return;
    }
    // The lambda captures the position from this bind. The listener field is read at click time,
    // so a listener set after binding still gets taps.
    holder.itemView.setOnClickListener(v -> {
      if (listener != null) {
        listener.onItemClick(position, item);
      }
    });
    holder.titleText.setText(item.name);
    holder.desText.setText(item.path);
    // The selected flag adds nothing to this text. It only drives the beta label's visibility on
    // the next line.
    holder.fileSizeText.setText(item.title + (item.selected ? "" : ""));
    holder.betaText.setVisibility(item.selected ? View.VISIBLE : View.GONE);
    holder.selectIcon.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
    // Unselected rows use a fixed color literal instead of a resource.
    holder.titleText.setTextColor(selectedIndex == position ? context.getResources().getColor(R.color.accent)
        : Color.parseColor("#DEFFFFFF"));

    // 画质选择的俄语样式
    if (LanguageUtil.getLanguageCode().equals(LanguageUtil.RUSSIAN.getLanguage())) {
      // Only the first row's title loses its start margin and is shrunk to fit 104 dp. Other rows
      // and other languages keep the layout's values.
      if (position == 0) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.titleText.getLayoutParams();
        params.setMarginStart(0);
        TextFitUtil.shrinkTextToFit(holder.titleText, item.name, ScreenUtils.dp2pxApp(104));
        holder.titleText.setLayoutParams(params);
      }
    }
  }

  /**
   * Each inflated row looks up its five views once, so later binds reuse them without calling
   * findViewById again.
   */
  class QualityViewHolder extends RecyclerView.ViewHolder {
    private TextView titleText;
    private TextView betaText;
    private TextView desText;
    private TextView fileSizeText;
    private View selectIcon;
    public QualityViewHolder(View itemView) {
      super(itemView);
      titleText = itemView.findViewById(R.id.title_tv);
      betaText = itemView.findViewById(R.id.beta_tv);
      desText = itemView.findViewById(R.id.des_tv);
      fileSizeText = itemView.findViewById(R.id.file_size_tv);
      selectIcon = itemView.findViewById(R.id.select_iv);
    }
  }

  public QualitySelectAdapter setListener(QualityItemClickListener listener) {
    this.listener = listener;
    return this;
  }

  private QualityItemClickListener listener;

  public interface QualityItemClickListener {
    void onItemClick(int position, ProjectInfo item);
  }
}
