/*
 * Typed holder for the fragment_idea layout that exposes its load-more recycler list and its
 * RelativeLayout root as final fields, set once in the constructor. The inflate overloads without
 * a component forward DataBindingUtil's default component to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal with fragment_idea. bind wraps a tree inflated from that layout
 * and casts the result to this type.
 */
package com.media.editor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.media.editor.R;
import com.media.editor.view.recyclerview.LoadMoreRecyclerView;

public abstract class FragmentIdeaBinding extends ViewDataBinding {
  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rootLayout;

  protected FragmentIdeaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadMoreRecyclerView recyclerView, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static FragmentIdeaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the layout is added to root; when false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentIdeaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentIdeaBinding>inflateInternal(inflater, R.layout.fragment_idea, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIdeaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentIdeaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout gets no layout params from a container and stays detached.
    return ViewDataBinding.<FragmentIdeaBinding>inflateInternal(inflater, R.layout.fragment_idea, null, false, component);
  }

  public static FragmentIdeaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIdeaBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentIdeaBinding)bind(component, view, R.layout.fragment_idea);
  }
}
