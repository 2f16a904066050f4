/*
 * Concrete holder for dialog_home_share that finds the layout's ten views in a single pass and
 * passes them to the parent constructor. The public constructor fills a ten-slot array through
 * mapBindings, using the id table built in the static block. The private constructor casts each
 * slot to its matching field and then calls invalidateAll. Because the layout has no variables,
 * executeBindings only clears the dirty flags and setVariable accepts any id.
 */
package com.media.editor.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.media.editor.R;

public class DialogHomeShareBindingImpl extends DialogHomeShareBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The private constructor indexes by these slot numbers, so changing one means changing the
    // matching cast; for example, whatsapp_tv in slot 5 ends up in whatsappText.
    sViewsWithIds.put(R.id.bg_view, 1);
    sViewsWithIds.put(R.id.share_title_a, 2);
    sViewsWithIds.put(R.id.share_title_b, 3);
    sViewsWithIds.put(R.id.shareApk_tv, 4);
    sViewsWithIds.put(R.id.whatsapp_tv, 5);
    sViewsWithIds.put(R.id.facebook_tv, 6);
    sViewsWithIds.put(R.id.email_tv, 7);
    sViewsWithIds.put(R.id.messenger_tv, 8);
    sViewsWithIds.put(R.id.more_tv, 9);
  }

  public DialogHomeShareBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // batch finished
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
      return variableSet;
  }

  private DialogHomeShareBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are reordered to fit the parent's alphabetical parameters: slot 7 (email) goes second
    // and slot 0 (the root frame) goes sixth.
    super(bindingComponent, root, 0, (android.view.View) bindings[1], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[9], (android.widget.FrameLayout) bindings[0], (com.media.editor.mainedit.ShareText) bindings[4], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[5]);
    this.rootFrame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
