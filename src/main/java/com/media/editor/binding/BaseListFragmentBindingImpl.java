/*
 * Concrete holder for base_list_fragment that finds the layout's views by id in one pass and hands
 * them to the parent constructor. It keeps a dirty-flag word even though the layout declares no
 * variables. The public constructor maps views into a four-slot array, and the private one casts
 * each slot to its field and calls invalidateAll. invalidateAll sets bit 0 and requests a rebind,
 * and executeBindings then only clears the flags.
 */
package com.media.editor.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.media.editor.R;

public class BaseListFragmentBindingImpl extends BaseListFragmentBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts with all bits set, so hasPendingBindings reports true until the first executeBindings
   * clears it.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is left for the root layout, and
    // the private constructor reads these slot numbers.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rlNetError, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.progressWheel, 3);
  }

  public BaseListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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

  private BaseListFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots go to the parent in its parameter order: slot 3 becomes loadingView, slot 2
    // recyclerView, slot 1 netErrorView and slot 0 rootLayout.
    super(bindingComponent, root, 0, (com.media.editor.view.LoadingView) bindings[3], (com.media.editor.view.recyclerview.LoadMoreRecyclerView) bindings[2], (android.view.View) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
    this.rootLayout.setTag(null);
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
