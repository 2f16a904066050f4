/*
 * Feeds the media picker grid. Each MediaBean becomes a square item, or an item with the bean's
 * own aspect ratio, and one extra footer row follows the data. onBindHolder sets item size,
 * thumbnail, duration, download and loading markers, and the selection badge from the bean and
 * from SelectionManager's selected count. Taps on the see-big-image view reach the
 * SeeDetailListener through onClick, using the position stored as a tag, and onTouch reports touch
 * releases. As a StickyAdapter, it groups items under date headers keyed by lastModifiedDateId.
 */
package com.media.editor.selectResoure.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.media.editor.R;
import com.media.editor.commonui.AdapterItemNotifier;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;
import com.media.editor.selectResoure.helper.SelectionManager;
import com.media.editor.selectResoure.recyclerview.sticky.StickyAdapter;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TimeFormatter;

public class MediaGridAdapter extends AdapterItemNotifier<MediaBean, BaseMediaViewHolder> implements
    StickyAdapter<com.media.editor.selectResoure.recyclerview.sticky.DateViewHolder>, View.OnTouchListener {

  /**
   * 大图查看监听
   */
  public interface SeeDetailListener {
    /**
     * Receives the tapped view and the adapter position that was stored on it at bind time.
     */
    void onSeeDetail(View clickView, int position);
    /**
     * Called on every up or cancel event on an item view.
     */
    void onTouchReleased();
  }

  /**
   * Marks the extra last row added by getItemCount; it is kept apart from type 2 for media rows
   * and type 1 for date rows.
   */
  public final static int VIEW_TYPE_FOOTER = -100;

  private SeeDetailListener seeDetailListener;
  private boolean selectable = false;
  /**
   * Attached to each media holder's reduce icon when that holder is created in selectable mode.
   */
  View.OnClickListener clickListener;

  /**
   * When true, items keep the bean's width-to-height ratio instead of being square, and every item
   * shows the duration label.
   */
  private boolean keepAspectRatio;

  /**
   * Thumbnails are loaded in onBindHolder only while this is true.
   */
  private boolean showThumbnails;

  public MediaGridAdapter(Context context, boolean selectable,
      View.OnClickListener clickListener) {
    super(context);
    this.selectable = selectable;
    // The listener is kept only for an adapter built as selectable; setSelectable does not bring
    // back a listener that was dropped here.
    if (this.selectable) {
      this.clickListener = clickListener;
    } else {
      this.clickListener = null;
    }
  }

  /**
   * Returns this so the call can be chained after the constructor; rows already shown are not
   * rebound.
   */
  public MediaGridAdapter setKeepAspectRatio(boolean isKeepAspectRatio) {
    this.keepAspectRatio = isKeepAspectRatio;
    return this;
  }

  public boolean isSelectable() {
    return selectable;
  }

  public boolean isKeepAspectRatio() {
    return keepAspectRatio;
  }

  @Override
  public int getItemCount() {
    int count = super.getItemCount();
    // One more than the data for the footer: with 5 beans this returns 6, and position 5 is the
    // footer.
    return count + 1;
  }

  @Override
  public int getItemViewType(int position) {
    int viewType = 0;

    // The last position is checked first, so the footer gets its type before getItem is consulted;
    // a null bean inside the data gets type 0.
    if (position == getItemCount() - 1) {
      viewType = VIEW_TYPE_FOOTER;
    } else if (getItem(position) != null) {
      viewType = 2;
    }

    return viewType;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.seeBigImageView) {
      //把点击位置作为tag加入了seeBigImage
      int index = (Integer) v.getTag(R.id.tag_base_recyclerView_click);
      // Returns without calling the listener when there is no data or the stored position is
      // negative, such as NO_POSITION (-1).
      if (getData() == null || getData().isEmpty() || index < 0 || index >= getItemCount()) {
        return;
      }
      // seeDetailListener is not null-checked here, so it must be set through
      // setOnItemSeeDetailClickListener before any tap.
      seeDetailListener.onSeeDetail(v, index);
    } else {
      // Clicks on any other view fall back to the base adapter's click handling.
      super.onClick(v);
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent ev) {
    int action = ev.getAction();
    // Only up and cancel have an effect; down, move and other actions pass through unchanged.
    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        if (seeDetailListener != null) {
          seeDetailListener.onTouchReleased();
        }
        break;
      }
      default: {
        break;
      }
    }
    //返回false表示没有处理，这样就不会影响长按监听
    return false;
  }

  public void setOnItemSeeDetailClickListener(SeeDetailListener listener) {
    seeDetailListener = listener;
  }

  public void setSelectable(boolean select) {
    this.selectable = select;
  }

  @Override
  public long getHeaderId(int position) {
    MediaBean mediaBean = getItem(position);
    // Beans of the same date share lastModifiedDateId, so a new sticky header starts wherever this
    // id changes; null items get -1.
    return mediaBean != null ? mediaBean.lastModifiedDateId : -1;
  }


  @Override
  public BaseMediaViewHolder onCreateHolder(ViewGroup parent, int viewType) {
    BaseMediaViewHolder viewHolder = null;
    // Type 1 inflates the same date layout that the sticky header uses.
    if (viewType == 1) {
      View itemView = inflater.inflate(R.layout.layout_item_select_resorce_date, parent, false);
      viewHolder = new DateViewHolder(itemView);
    } else if (viewType == 2) {
      View itemView = inflater
          .inflate(R.layout.layout_item_sellect_resource_media, parent, false);
      // The holder is told whether selection is on, and the reduce icon's click listener is
      // attached once here rather than on every bind.
      viewHolder = new MediaItemHolder(itemView, selectable);
      if (selectable) {
        ((MediaItemHolder) viewHolder).reduceIcon.setOnClickListener(clickListener);
      }
    } else if (viewType == VIEW_TYPE_FOOTER) {
      View itemView = inflater
          .inflate(R.layout.layout_res_select_item_foot, parent, false);
      viewHolder = new FooterViewHolder(itemView);
    }
    return viewHolder;
  }

  @Override
  @SuppressLint("SetTextI18n")
  public void onBindHolder(BaseMediaViewHolder holder, int position) {
    MediaBean bean = getItem(position);
    // The footer is handled before the null-bean check because its row is not part of the data.
    if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
      // In a staggered grid the footer spans every column.
      if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
        ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
      }

      // The footer height is 200dp while the album helper is in select mode and 150dp otherwise.
      holder.itemView.getLayoutParams().height = ScreenUtils.dp2pxApp(
          AlbumQueryHelper.getHelper().isSelectable() ? 200.0F : 150.0F);
      return;
    }
    if (bean == null) {
      return;
    }

    MediaItemHolder viewHolder = (MediaItemHolder) holder;

    // getWidth is 0 for a view that has not been laid out yet, so the thumbnail size reflects this
    // view's previous layout.
    int itemWidth = viewHolder.itemView.getWidth();
    String url;
    // Falls back to the full file path when the bean has no thumbnail path.
    if (TextUtils.isEmpty(bean.thumbPath)) {
      url = bean.path;
    } else {
      url = bean.thumbPath;
    }
    if (showThumbnails) {
      if (bean.isGif()) {
        ImageLoader.loadThumbnail(context, itemWidth, itemWidth, url, viewHolder.getCoverImage());
      } else {
        ImageLoader.loadThumbnail(context, itemWidth, itemWidth, url, viewHolder.getCoverImage());
      }
    }

    //设置每个item的宽高
    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
    if(keepAspectRatio){//如果支持等比
      // Three columns across the screen: if dp2pxApp(4) gives 12px on a 1080px-wide screen, each
      // width is (1080-12)/3 = 356px.
      layoutParams.width = (int) ((ScreenUtils.getScreenWidth(context)-ScreenUtils.dp2pxApp(4.0F))/3.f);
      // Example: a 1920x1080 bean at width 356 gets height 356*1080/1920 = 200.25, truncated to
      // 200; a bean with width 0 falls back to a square.
      layoutParams.height = bean.width > 0
          ? (int) ((float) layoutParams.width * bean.height/bean.width) : layoutParams.width;
    }else {
      layoutParams.width = (int) ((ScreenUtils.getScreenWidth(context)-ScreenUtils.dp2pxApp(4.0F))/3.f);
      layoutParams.height = layoutParams.width;
    }
    // Setting the params back makes the view lay itself out again at the new size.
    viewHolder.itemView.setLayoutParams(layoutParams);

    //是否是视频
    if (bean.isVideo()||keepAspectRatio) {
      viewHolder.getTimeText().setVisibility(View.VISIBLE);
      // Durations under one second are displayed as formatDuration(1000), so a 400 ms clip shows
      // the same label as a one-second clip.
      if (bean.duration < 1000L) {
        viewHolder.getTimeText()
            .setText(TimeFormatter.formatDuration(1000L));
      } else {
        viewHolder.getTimeText()
            .setText(TimeFormatter.formatDuration(bean.duration));
      }
      viewHolder.gradCover.setVisibility(View.INVISIBLE);
    } else {
      viewHolder.getTimeText().setVisibility(View.GONE);
      viewHolder.gradCover.setVisibility(View.VISIBLE);
    }

    // 是否是选择模式
    if (selectable) {
      viewHolder.reduceIcon.setTag(bean);
    }

    // 下载标识
    if (bean.state == 0) {
      viewHolder.downloadIcon.setVisibility(View.VISIBLE);
    } else {
      viewHolder.downloadIcon.setVisibility(View.GONE);
    }

    if (bean.state == 1) {
      viewHolder.loadingView.startLoading();
      viewHolder.loadingView.setVisibility(View.VISIBLE);
    } else {
      viewHolder.loadingView.stopLoading();
      viewHolder.loadingView.setVisibility(View.GONE);
    }
    
    // 是否被选中
    if (bean.isSelected()) {
      viewHolder.getMaskText().setVisibility(View.VISIBLE);

      // With exactly one item selected, that item shows blank text with the mask image and no
      // reduce icon. With several selected, each selected item shows its selection index and the
      // reduce icon.
      if (SelectionManager.getManager().getSelectedCount() == 1) {
        viewHolder.getMaskText().setText(" ");
        viewHolder.getMaskImage().setVisibility(View.VISIBLE);
        if(selectable&&viewHolder.reduceIcon!=null) {
          viewHolder.reduceIcon.setVisibility(View.GONE);
        }
      } else {
        viewHolder.getMaskText().setText("" + bean.getSelectIndex());
        viewHolder.getMaskImage().setVisibility(View.GONE);
        if(selectable&&viewHolder.reduceIcon!=null) {
          viewHolder.reduceIcon.setVisibility(View.VISIBLE);
        }
      }
    } else {
      if(selectable&&viewHolder.reduceIcon!=null) {
        viewHolder.reduceIcon.setVisibility(View.GONE);
      }
      viewHolder.getMaskText().setVisibility(View.GONE);
      viewHolder.getMaskImage().setVisibility(View.GONE);
    }

    com.dratalia.videoplayer.utils.ViewUtils.styleTextView(viewHolder.getMaskText());

    // 大图查看事件监听
    viewHolder.getSeeBigImage().setTag(R.id.tag_base_recyclerView_click,viewHolder.getAdapterPosition());
    viewHolder.getSeeBigImage().setOnClickListener(this);

    // Using this adapter as the touch listener lets onTouch report every release to the detail
    // listener.
    viewHolder.itemView.setOnTouchListener(this);
    // A new listener on each bind is tied to this holder, so a long press taps this holder's own
    // see-big-image view.
    viewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, viewHolder));

    // The imported marker may be absent from the layout; when it is present, it is shown for beans
    // flagged isSelectRepeat.
    if (viewHolder.getImportedIcon() != null) {
      viewHolder.getImportedIcon().setVisibility(bean.isSelectRepeat ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public com.media.editor.selectResoure.recyclerview.sticky.DateViewHolder createHeaderViewHolder(ViewGroup parent) {
    View itemView = inflater.inflate(R.layout.layout_item_select_resorce_date, parent, false);
    return new com.media.editor.selectResoure.recyclerview.sticky.DateViewHolder(itemView);
  }

  @Override
  public void bindHeaderViewHolder(com.media.editor.selectResoure.recyclerview.sticky.DateViewHolder holder, int position) {
    MediaBean mediaBean = getItem(position);
    if (mediaBean != null) {
      // Uses the lastModifiedDate of the bean at the given position; a null bean leaves the text
      // the header had before.
      holder.getDateText().setText(mediaBean.lastModifiedDate);
    }
  }

  public void setShowThumbnails(boolean showThumbnails) {
    // Calls refresh so the new setting reaches rows already shown, since thumbnails are loaded
    // only during binding.
    this.showThumbnails = showThumbnails;
    refresh();
  }
}
