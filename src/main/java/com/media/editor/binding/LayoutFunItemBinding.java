/*
 * Exposes two ImageViews and a TextView from R.layout.layout_fun_item, and creates the binding by
 * inflating that layout or by wrapping a view already inflated from it. Component-less overloads
 * use DataBindingUtil.getDefaultComponent(). The layout's top view has no field here; callers
 * reach it through getRoot().
 */
package com.media.editor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.media.editor.R;

public abstract class LayoutFunItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  /**
   * The three views are supplied positionally by the subclass, in background, image, text order.
   */
  protected LayoutFunItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView background, ImageView image, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.image = image;
    this.text = text;
  }

  /**
   * Inflates under the given parent, adding the new hierarchy to it only when attachToRoot is
   * true.
   */
  @NonNull
  public static LayoutFunItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes an explicit component, which may be null and is passed through unchanged.
   */
  @Deprecated
  @NonNull
  public static LayoutFunItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutFunItemBinding)ViewDataBinding.<LayoutFunItemBinding>inflateInternal(inflater, R.layout.layout_fun_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFunItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static LayoutFunItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutFunItemBinding)ViewDataBinding.<LayoutFunItemBinding>inflateInternal(inflater, R.layout.layout_fun_item, null, false, component);
  }

  /**
   * The view passed must be the top view of layout_fun_item, since bind is given that layout id.
   */
  public static LayoutFunItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFunItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutFunItemBinding)ViewDataBinding.<LayoutFunItemBinding>bind(component, view, R.layout.layout_fun_item);
  }
}
