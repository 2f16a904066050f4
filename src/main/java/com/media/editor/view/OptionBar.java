/*
 * Builds and drives the horizontal option bar of the subtitle editor. The constructor maps the
 * type name to NORMAL or WORDART, builds the option list for that type, and binds it to the
 * rvMainBar RecyclerView. A tap reaches handleOptionClick through OptionBarItemClickListener, and
 * performOptionAt triggers the same path from code. That path calls the listener method matching
 * the option's label, then makes that option the only selected one. selectOptionAt moves only the
 * highlight, and getSelectedIndex reads it back.
 */
package com.media.editor.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.material.adapter.SubtitleEditBarAdapter;
import com.media.editor.material.bean.OpraBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionBar extends ViewVisibilityHelper {
   /**
    * Options in display order. Their localized names double as the keys handleOptionClick
    * dispatches on, and their selected flags hold the bar's selection.
    */
   private List<OpraBean> options;
   /**
    * While this is null, handleOptionClick returns at once and leaves the selection unchanged.
    */
   private OptionActionListener listener;
   private SubtitleEditBarAdapter adapter;
   private Context context;
   /**
    * Package-private so that OptionBarItemClickListener can map a tapped view to its adapter
    * position.
    */
   RecyclerView recyclerView;
   private StickerTextEditPop.SUBTITLE_TYPE subtitleType;

   public OptionBar(Context context, View parentView, String type) {
      super(parentView);
      this.context = context;
      // NORMAL is the default, so an empty type, the SUBTITLE name or any unknown name all give
      // NORMAL; only the WORDART name gives WORDART.
      this.subtitleType = StickerTextEditPop.SUBTITLE_TYPE.NORMAL;
      if (TextUtils.isEmpty(type)) {
         this.subtitleType = StickerTextEditPop.SUBTITLE_TYPE.NORMAL;
      } else if (type.equals(SubtitleEditTypeEnum.SUBTITLE.getName())) {
         this.subtitleType = StickerTextEditPop.SUBTITLE_TYPE.NORMAL;
      } else if (type.equals(SubtitleEditTypeEnum.WORDART.getName())) {
         this.subtitleType = StickerTextEditPop.SUBTITLE_TYPE.WORDART;
      }

      // The options must exist before initRecyclerView runs, because that method hands this list
      // to the adapter.
      this.buildOptions(this.subtitleType);
      this.initRecyclerView(parentView);
   }

   /**
    * NORMAL yields a single edit option; WORDART yields seven, at indexes 0 to 6: edit, typeface,
    * style, color, outline, background, shadow.
    */
   private void buildOptions(StickerTextEditPop.SUBTITLE_TYPE subtitleType) {
      this.options = new ArrayList<>();
      OpraBean opraEdit = new OpraBean();
      opraEdit.setName(AssetUtils.getString(R.string.edit));
      opraEdit.setResId(R.drawable.videoedit_function_subtitle_edit_menu);
      this.options.add(opraEdit);
      if (subtitleType == StickerTextEditPop.SUBTITLE_TYPE.WORDART) {
         OpraBean opraFont = new OpraBean();
         opraFont.setName(AssetUtils.getString(R.string.typeface));
         opraFont.setResId(R.drawable.videoedit_function_subtitle_typeface_menu);
         this.options.add(opraFont);
         OpraBean opraStyle = new OpraBean();
         opraStyle.setName(AssetUtils.getString(R.string.style1));
         opraStyle.setResId(R.drawable.sticker_style_selector);
         opraStyle.setSelectedResColor("");
         this.options.add(opraStyle);
         OpraBean opraColor = new OpraBean();
         opraColor.setName(AssetUtils.getString(R.string.color));
         opraColor.setResId(R.drawable.videoedit_function_subtitle_color);
         opraColor.setSelectedResColor("");
         this.options.add(opraColor);
         OpraBean opraStroke = new OpraBean();
         opraStroke.setName(AssetUtils.getString(R.string.outline));
         opraStroke.setResId(R.drawable.videoedit_function_subtitle_outline);
         this.options.add(opraStroke);
         OpraBean opraBackground = new OpraBean();
         opraBackground.setName(AssetUtils.getString(R.string.background));
         opraBackground.setResId(R.drawable.videoedit_function_subtitle_bg);
         this.options.add(opraBackground);
         OpraBean opraShadow = new OpraBean();
         opraShadow.setName(AssetUtils.getString(R.string.shadow));
         opraShadow.setResId(R.drawable.videoedit_function_subtitle_shadow);
         this.options.add(opraShadow);
      }

   }

   private void initRecyclerView(View parentView) {
      this.recyclerView = parentView.findViewById(R.id.rvMainBar);
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.context);
      mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      this.recyclerView.setLayoutManager(mLayoutManager);
      this.adapter = new SubtitleEditBarAdapter(this.options);
      // Only the WORDART bar gets the adapter's width configuration; the single-option NORMAL bar
      // keeps the default.
      if (!StickerTextEditPop.SUBTITLE_TYPE.NORMAL.equals(this.subtitleType)) {
         this.adapter.configureWidth(5.5F, true);
      }

      this.adapter.setOnItemClickListener(new OptionBarItemClickListener(this));
      this.recyclerView.setAdapter(this.adapter);
   }

   /**
    * Dispatches by comparing the option's name with localized strings, so option names and string
    * resources must match. A name that matches no branch, such as copy or delete, triggers no
    * callback but is still selected. The position must be valid, since options.get throws
    * otherwise; both callers check it first.
    */
   final void handleOptionClick(int position, boolean fromClick) {
      if (this.listener == null) {
         return;
      }
      // Edit is checked first and, like keyboard, passes fromClick on to onKeyboardClick.
      if (AssetUtils.getString(R.string.edit).equals(this.options.get(position).getName())) {
         this.listener.onKeyboardClick(fromClick);
      } else if (!AssetUtils.getString(R.string.copy).equals(this.options.get(position).getName()) && !AssetUtils.getString(R.string.delete).equals(this.options.get(position).getName())) {
         if (AssetUtils.getString(R.string.typeface).equals(this.options.get(position).getName())) {
            this.listener.onTypefaceClick();
         } else if (AssetUtils.getString(R.string.color).equals(this.options.get(position).getName())) {
            this.listener.onColorClick();
         } else if (AssetUtils.getString(R.string.outline).equals(this.options.get(position).getName())) {
            this.listener.onOutlineClick();
         } else if (AssetUtils.getString(R.string.shadow).equals(this.options.get(position).getName())) {
            this.listener.projection();
         } else if (AssetUtils.getString(R.string.animation).equals(this.options.get(position).getName())) {
            this.listener.onAnimationClick();
         } else if (AssetUtils.getString(R.string.keyboard).equals(this.options.get(position).getName())) {
            this.listener.onKeyboardClick(fromClick);
         } else if (AssetUtils.getString(R.string.style1).equals(this.options.get(position).getName())) {
            this.listener.onStyleClick();
         } else if (AssetUtils.getString(R.string.background).equals(this.options.get(position).getName())) {
            this.listener.onBackgroundClick();
         }
      }

      // Selection changes after the callback, and notifyDataSetChanged rebinds every item so the
      // old highlight clears.
      this.clearSelection();
      this.options.get(position).setSelected(true);
      this.adapter.notifyDataSetChanged();
   }

   private void clearSelection() {
      for (OpraBean item : this.options) {
         item.setSelected(false);
      }

   }

   /**
    * Returns the first selected index, or -1 when nothing is selected or the list is empty.
    */
   public int getSelectedIndex() {
      if (this.options != null && this.options.size() > 0) {
         for(int i = 0; i < this.options.size(); ++i) {
            if (this.options.get(i).isSelected()) {
               return i;
            }
         }
      }

      return -1;
   }

   public void performOptionAt(int index, boolean fromClick) {
      // Out-of-range indexes are ignored. With the seven WORDART options, index 6 reaches the
      // shadow branch and calls projection(), while index 7 does nothing.
      if (index >= 0 && index <= this.options.size() - 1) {
         this.handleOptionClick(index, fromClick);
      }

   }

   /**
    * Moves the highlight without calling the listener.
    */
   public void selectOptionAt(int index) {
      if (index >= 0 && index <= this.options.size() - 1) {
         this.clearSelection();
         this.options.get(index).setSelected(true);
         this.adapter.notifyDataSetChanged();
      }

   }

   public void setOptionListener(OptionActionListener listener) {
      this.listener = listener;
   }

   /**
    * Callbacks for the option bar; handleOptionClick calls each one for the option whose label
    * matches.
    */
   public interface OptionActionListener {
      void onKeyboardClick(boolean fromClick);

      void onStyleClick();

      void onTypefaceClick();

      void onColorClick();

      void onOutlineClick();

      /**
       * Called for the shadow option.
       */
      void projection();

      void onAnimationClick();

      void onBackgroundClick();
   }
}
