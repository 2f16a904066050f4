/*
 * Concrete holder for fragment_idea: a two-slot mapBindings pass finds the root and the grid_view
 * list, and the private constructor casts them into the parent's fields before calling
 * invalidateAll. With no variables, the dirty flag only tracks whether a rebind is pending and
 * executeBindings clears it. setVariable and onFieldChange do nothing.
 */
package com.media.editor.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.media.editor.R;

public class FragmentIdeaBindingImpl extends FragmentIdeaBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The list is looked up by grid_view but stored in the field named recyclerView; slot 0 is the
    // root.
    sViewsWithIds.put(R.id.grid_view, 1);
  }

  public FragmentIdeaBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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

  private FragmentIdeaBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (com.media.editor.view.recyclerview.LoadMoreRecyclerView) bindings[1], (android.widget.RelativeLayout) bindings[0]);
    // Clears the root's layout tag, then setRootTag stores this holder on the root so it can be
    // looked up from that view.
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
