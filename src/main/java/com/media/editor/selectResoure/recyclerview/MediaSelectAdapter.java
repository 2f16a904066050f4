/*
 * Drives the bottom panel of media slots. In multi-select or bottom-panel mode, setData builds a
 * selectedStates list with one flag per slot, highlights slot 0, and keeps the list plus a copy of
 * it as placeholders. Each selection method leaves a single true flag, mirrored in
 * selectedPosition and passed to SelectionManager.setLimit. Item taps move the highlight through
 * onClick, selectFirstEmpty moves it to an empty slot, and SelectClickListener on the remove
 * button passes the bean to SelectionManager. In other modes the panel is a plain strip with
 * durations, and remove-button taps go to ItemClickListener.
 */
package com.media.editor.selectResoure.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.commonui.AdapterItemNotifier;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.SelectionManager;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class MediaSelectAdapter extends AdapterItemNotifier<MediaBean, BottomPanelViewHolder> {
  /**
   * One flag per slot, true for the highlighted slot; it stays null until setData runs in
   * multi-select or bottom-panel mode.
   */
  private List<Boolean> selectedStates;
  private List<MediaBean> items;
  /**
   * Copy of the slots given to setData in multi-select or bottom panel mode; a cleared slot gets
   * its placeholder back from here.
   */
  private List<MediaBean> placeholders = new ArrayList<>();
  ItemClickListener clickListener;
  boolean multiSelect = false;
  boolean bottomPanel = false; //是否是bottomPanel的标志位
  /**
   * Index of the highlighted slot; each selection method sets it together with the matching flag
   * and passes it to SelectionManager.setLimit.
   */
  private int selectedPosition;

  public interface ItemClickListener {
    void onItemClick(MediaBean bean);
  }


  public MediaSelectAdapter(Context context, boolean multiSelect, boolean bottomPanel) {
    super(context);
    this.multiSelect = multiSelect;
    this.bottomPanel = bottomPanel;
  }

  @Override
  public void setData(List<MediaBean> items) {
    super.setData(items);

    if (multiSelect || bottomPanel) {
      // The list is reused and cleared, so its length always matches the new items.
      if (selectedStates == null) {
        selectedStates = new ArrayList<>();
      }
      selectedStates.clear();
      // Example: three slots give flags [true, false, false] and selectedPosition 0. An empty list
      // sets no flag, and the old selectedPosition is passed to setLimit unchanged.
      for (int i = 0; i < items.size(); i++) {
        if (i == 0) {
          selectedStates.add(true);
          selectedPosition = 0;
        } else {
          selectedStates.add(false);
        }
      }
      SelectionManager.getManager().setLimit(selectedPosition);
      this.items = items;
      // A new list holding the same bean objects, so later set calls on the data do not alter the
      // placeholders.
      placeholders = new ArrayList<>(items);
    }
  }


  /**
   * The list saved by setData in multi-select or bottom panel mode, else the adapter's data.
   */
  public List<MediaBean> getItems() {
    return items != null ? items : getData();
  }

  public List<MediaBean> getPlaceholders() {
    // Returns the copy itself rather than a new one, so a caller that modifies it changes the
    // adapter's copy.
    return placeholders;
  }

  /**
   * Appends a bean; it starts without the select cover.
   */
  public void add(MediaBean bean) {
    getData().add(bean);
    // Adding a false flag keeps selectedStates as long as the data.
    if (selectedStates != null) {
      selectedStates.add(false);
    }
    // Only the new last row is announced as inserted.
    notifyItemInserted(getData().size() - 1);
  }

  /**
   * Puts the bean into the slot at index, keeping the slot's highlight.
   */
  public void replace(int index, MediaBean bean) {
    // Out-of-range indexes are ignored; selectedStates and selectedPosition are left as they were.
    if (index < 0 || index >= getData().size()) {
      return;
    }
    getData().set(index, bean);
    notifyItemChanged(index);
  }

  /**
   * Removes the first equal bean and its select flag.
   */
  public void remove(MediaBean bean) {
    int index = getData().indexOf(bean);
    if (index < 0) {
      return;
    }
    getData().remove(index);
    // The bounds check covers a flag list that is shorter than the data or absent outside these
    // modes; selectedPosition is left unchanged.
    if (selectedStates != null && index < selectedStates.size()) {
      selectedStates.remove(index);
    }
    notifyItemRemoved(index);
  }

  /**
   * Empties the data and flags; items and placeholders keep what setData stored.
   */
  public void clear() {
    getData().clear();
    if (selectedStates != null) {
      selectedStates.clear();
    }
    refresh();
  }

  /**
   * Empties the slot at index by moving the highlight onto it, so that the slot's placeholder is
   * the one at the current index.
   */
  public void clearAt(int index) {
    // Ignored outside multi-select and bottom-panel mode, where there are no flags, and for
    // indexes outside the flags.
    if (selectedStates == null || index < 0 || index >= selectedStates.size()) {
      return;
    }
    selectPosition(index);
    refresh();
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void selectFirstEmpty() {
    // Empty data returns at once; a slot counts as empty when its bean is non-null and has an
    // empty path.
    if (!(getData() != null && getData().size() > 0)) {
      return;
    }
    //说明没有空项，直接return
    boolean noEmpty = true;
    for (MediaBean mediaBean : getData()) {
      if (mediaBean != null && TextUtils.isEmpty(mediaBean.path)) {
        noEmpty = false;
        break;
      }
    }

    if (getData() == null || noEmpty) {
      return;
    }

    // Flags are needed, and selectedPosition must lie within them, because the search starts
    // there.
    if (selectedStates == null || selectedPosition >= selectedStates.size()) {
      return;
    }

    for (int i = 0; i < selectedStates.size(); i++) {
      selectedStates.set(i, false);
    }
    //优先选择当前位置的下一个为空的
    int index = selectedPosition;
    while(index < getData().size()){
      if (TextUtils.isEmpty(getData().get(index).path)) {
        break;
      }
      index++;
    }

    //从第一个位置来找空的，来选中
    if (index >= getData().size()) {
      index = 0;
      while(getData() != null && index < getData().size()){
        if (TextUtils.isEmpty(getData().get(index).path)) {
          break;
        }
        index++;
      }
      if (index >= getData().size()) {
        index = 0;
      }
    }


    selectedPosition = index;
    selectedStates.set(selectedPosition, true);
    // The limit always follows the newly highlighted slot.
    SelectionManager.getManager().setLimit(selectedPosition);
    refresh();
  }

  /**
   * Needs flags from setData and a pos within them; unlike clearAt, it neither checks bounds nor
   * refreshes.
   */
  public void selectPosition(int pos) {
    selectedPosition = pos;
    for (int i = 0; i < selectedStates.size(); i++) {
      selectedStates.set(i, false);
    }
    selectedStates.set(pos, true);
    SelectionManager.getManager().setLimit(pos);
  }

  @Override
  public void onClick(View view) {
    // 非多选且非bottomPanel时走父类
    if (!multiSelect && !bottomPanel) {
      super.onClick(view);
      return;
    }

    // 先拿标记，确保点到的就是 ItemView
    Object tagIsIv = view.getTag(R.id.tag_base_recyclerView_click_isItemView);
    if (!(tagIsIv instanceof Boolean) || !((Boolean) tagIsIv)) {
      // 不是 ItemView 本体，直接返回
      return;
    }

    // 取 ViewHolder
    Object tagHolder = view.getTag(R.id.tag_base_recyclerView_click);
    if (!(tagHolder instanceof RecyclerView.ViewHolder)) {
      return;
    }
    // The position is read from the holder at tap time, so it is current even if slots were
    // inserted or removed since binding.
    int pos = ((RecyclerView.ViewHolder) tagHolder).getAdapterPosition();
    // 防空、防越界
    if (getData() == null || getData().isEmpty() || pos < 0 || pos >= getItemCount()) {
      return;
    }

    // 清空单选集合
    for (int i = 0; i < selectedStates.size(); i++) {
      selectedStates.set(i, false);
    }
    selectedStates.set(pos, true);
    selectedPosition = pos;
    SelectionManager.getManager().setLimit(selectedPosition);
    refresh();
  }



  @Override
  public BottomPanelViewHolder onCreateHolder(ViewGroup parent, int viewType) {
    // Every slot uses the bottom-panel layout; viewType is ignored.
    View itemView = inflater.inflate(R.layout.item_frgament_select_bottom_panel, parent, false);
    return new BottomPanelViewHolder(itemView);
  }

  @Override
  public void onBindHolder(BottomPanelViewHolder viewHolder, int position) {
    MediaBean media = getItem(position);
    if (media == null) {
      return;
    }
    // Width of the slot as last laid out; it is 0 before the first layout.
    int bottomPanelWidth = viewHolder.itemView.getWidth();
    String url;
    if (TextUtils.isEmpty(media.thumbPath)) {
      url = media.path;
    } else {
      url = media.thumbPath;
    }
    ImageLoader.loadThumbnail(context, bottomPanelWidth, bottomPanelWidth, url, viewHolder.getCoverView());
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.getTimeView()
        .getLayoutParams();

    // In these modes the duration is pinned to the cover's top-start corner with no margin and is
    // always shown. Other modes remove those rules and add a 2dp right and bottom margin.
    if (multiSelect || bottomPanel) {
      lp.addRule(RelativeLayout.ALIGN_TOP, R.id.coverImageView);
      lp.addRule(RelativeLayout.ALIGN_START, R.id.coverImageView);
      lp.setMargins(0, 0, 0, 0);
      viewHolder.getTimeView().setVisibility(View.VISIBLE);
      // The duration is read from items, the list saved by setData, rather than from getItem, so
      // items must cover this position; durations under one second are shown as one second.
      if (items.get(position).duration < 1000L) {
        viewHolder.getTimeView().setText(TimeFormatter.formatDuration(1000L));
      } else {
        viewHolder.getTimeView().setText(
            TimeFormatter.formatDuration(items.get(position).duration));
      }
      // A slot with neither a thumbnail nor a path shows the panel background instead of a loaded
      // image.
      if (TextUtils.isEmpty(url)) {
        viewHolder.getCoverView().setImageResource(R.drawable.select_bottom_panel_bg);
      }
      // The select cover marks the highlighted slot; selectedStates must have an entry for this
      // position.
      viewHolder.getSelectCover().setVisibility(selectedStates.get(position) ? View.VISIBLE : View.GONE);
    } else {
      lp.removeRule(RelativeLayout.ALIGN_TOP);
      lp.removeRule(RelativeLayout.ALIGN_START);
      lp.setMargins(0, 0, ScreenUtils.dp2pxApp(2.0F), ScreenUtils.dp2pxApp(2.0F));
      // Stock beans show their duration even when they are not videos.
      if (media.isVideo() || media.isStock) {
        viewHolder.getTimeView().setVisibility(View.VISIBLE);
        if (media.duration < 1000L) {
          viewHolder.getTimeView()
              .setText(TimeFormatter.formatDuration(1000L));
        } else {
          viewHolder.getTimeView()
              .setText(TimeFormatter.formatDuration(media.duration));
        }
      } else {
        viewHolder.getTimeView().setVisibility(View.GONE);
      }
    }

    // Item taps go to this adapter's onClick, which passes them to the base class in plain mode.
    viewHolder.itemView.setOnClickListener(this);
    // Setting the params back applies the rule and margin changes.
    viewHolder.getTimeView().setLayoutParams(lp);
    // A new listener on each bind captures the current bean and position.
    viewHolder.getRemoveButton().setOnClickListener(new SelectClickListener(this, media, position));
  }

  /**
   * The listener receives remove-button taps only in plain mode, through SelectClickListener;
   * returns this for chaining.
   */
  public MediaSelectAdapter setItemClickListener(ItemClickListener itemClickListener) {
    this.clickListener = itemClickListener;
    return this;
  }
}
