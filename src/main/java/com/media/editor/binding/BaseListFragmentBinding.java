/*
 * Typed holder for the views of the base_list_fragment layout: a loading view, a load-more
 * recycler list, a network error view and the constraint root. The inflate overloads without a
 * component argument pass DataBindingUtil's default component to the deprecated overloads, which
 * inflate the layout through ViewDataBinding.inflateInternal. bind wraps a view tree already
 * inflated from the same layout. The four view fields are final and set once in the constructor,
 * so callers can read them right after inflate or bind.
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

import com.media.editor.R;
import com.media.editor.view.LoadingView;
import com.media.editor.view.recyclerview.LoadMoreRecyclerView;

public abstract class BaseListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final View netErrorView;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Subclasses pass in the views they found in the inflated tree; _localFieldCount is the number
   * of observable fields the subclass tracks.
   */
  protected BaseListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingView loadingView, LoadMoreRecyclerView recyclerView, View netErrorView,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.netErrorView = netErrorView;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static BaseListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BaseListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns a holder whose root is the inflated layout; when attachToRoot is true the layout is
    // also added to root.
    return ViewDataBinding.<BaseListFragmentBinding>inflateInternal(inflater, R.layout.base_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static BaseListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BaseListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BaseListFragmentBinding>inflateInternal(inflater, R.layout.base_list_fragment, null, false, component);
  }

  public static BaseListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (BaseListFragmentBinding)bind(component, view, R.layout.base_list_fragment);
  }
}
