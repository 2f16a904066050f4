/*
 * Handles a tap on a bottom-panel remove button for the bean and position captured when the slot
 * was last bound. In multi-select or bottom-panel mode, it passes the bean to
 * SelectionManager.trySelect and then passes every selected item to
 * AlbumQueryHelper.syncSelection. In any other mode, it reports the bean to the adapter's
 * ItemClickListener, if one is set.
 */
package com.media.editor.selectResoure.recyclerview;

import android.view.View;

import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumQueryHelper;
import com.media.editor.selectResoure.helper.SelectionManager;

import java.util.List;

class SelectClickListener implements View.OnClickListener {
  final MediaSelectAdapter adapter;
  final MediaBean bean;
  final int position;


  SelectClickListener(MediaSelectAdapter adapter, MediaBean bean, int position) {

    this.adapter = adapter;
    this.bean = bean;
    this.position = position;
  }


  @Override
  public void onClick(View v) {
    if (adapter.bottomPanel || adapter.multiSelect) {
      SelectionManager selectionManager = SelectionManager.getManager();

      if (selectionManager != null) {

        // The position is the slot index captured when the holder was last bound.
        selectionManager.trySelect(bean, 1, position);
      }

      // The selected list is read after trySelect has run, so syncSelection sees the selection as
      // trySelect left it.
      if (selectionManager != null && selectionManager.getSelectedItems() != null) {
        List<MediaBean> selectedItems = selectionManager.getSelectedItems();
        for (MediaBean selectedItem : selectedItems) {
          AlbumQueryHelper.getHelper().syncSelection(selectedItem);
        }
      }
    } else if (adapter.clickListener != null) {
      adapter.clickListener.onItemClick(bean);
    }
  }
}
