/*
 * Exposes the views of the stickers layout through final fields: a LoadingView, a RecyclerView, a
 * plain View and the top ConstraintLayout. The binding is created either by inflating
 * R.layout.fragment_stickers or by wrapping a view already inflated from it. Overloads without a
 * component use DataBindingUtil.getDefaultComponent(), and a concrete subclass supplies the views
 * to the constructor.
 */
package com.media.editor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.view.LoadingView;

public abstract class FragmentStickersBinding extends ViewDataBinding {
  @NonNull
  public final LoadingView progressWheel;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View rlNetError;

  /**
   * The field root is the layout's top ConstraintLayout. The parameter named root in the inflate
   * methods below is the parent ViewGroup instead, and _root in the constructor is the view given
   * to ViewDataBinding.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * The subclass supplies the views positionally, in this order.
   */
  protected FragmentStickersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingView progressWheel, RecyclerView recyclerView, View rlNetError,
      ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressWheel = progressWheel;
    this.recyclerView = recyclerView;
    this.rlNetError = rlNetError;
    this.root = root;
  }

  /**
   * Inflates under the given parent. That parent is attached to only when attachToRoot is true.
   */
  @NonNull
  public static FragmentStickersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes an explicit binding component. It may be null and is passed through
   * unchanged.
   */
  @Deprecated
  @NonNull
  public static FragmentStickersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentStickersBinding)ViewDataBinding.<FragmentStickersBinding>inflateInternal(inflater, R.layout.fragment_stickers, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStickersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false, so nothing is attached.
   */
  @Deprecated
  @NonNull
  public static FragmentStickersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentStickersBinding)ViewDataBinding.<FragmentStickersBinding>inflateInternal(inflater, R.layout.fragment_stickers, null, false, component);
  }

  /**
   * The view passed must be the top view of fragment_stickers, since bind is given that layout id.
   */
  public static FragmentStickersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStickersBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentStickersBinding)ViewDataBinding.<FragmentStickersBinding>bind(component, view, R.layout.fragment_stickers);
  }
}
