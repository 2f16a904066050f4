/*
 * Typed holder for the views of the dialog_home_share layout: a background view, two title texts,
 * a ShareText and five share-target TextViews, all inside a FrameLayout root. The inflate
 * overloads that take no component forward DataBindingUtil's default component to the deprecated
 * ones, which inflate the layout through ViewDataBinding.inflateInternal. bind wraps a view tree
 * already inflated from the same layout. Every field is final and set once by the constructor, so
 * code can read them right after inflate or bind without further lookups.
 */
package com.media.editor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.media.editor.R;
import com.media.editor.mainedit.ShareText;

public abstract class DialogHomeShareBinding extends ViewDataBinding {
  @NonNull
  public final View bgView;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView facebookText;

  @NonNull
  public final TextView messengerText;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final ShareText shareApkText;

  @NonNull
  public final TextView shareTitleA;

  @NonNull
  public final TextView shareTitleB;

  @NonNull
  public final TextView whatsappText;

  /**
   * Parameters come in alphabetical order of the field names, not in layout order, so each view
   * must be passed to the parameter that matches its field.
   */
  protected DialogHomeShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgView, TextView emailText, TextView facebookText, TextView messengerText,
      TextView moreText, FrameLayout rootFrame, ShareText shareApkText, TextView shareTitleA,
      TextView shareTitleB, TextView whatsappText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgView = bgView;
    this.emailText = emailText;
    this.facebookText = facebookText;
    this.messengerText = messengerText;
    this.moreText = moreText;
    this.rootFrame = rootFrame;
    this.shareApkText = shareApkText;
    this.shareTitleA = shareTitleA;
    this.shareTitleB = shareTitleB;
    this.whatsappText = whatsappText;
  }

  @NonNull
  public static DialogHomeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogHomeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogHomeShareBinding>inflateInternal(inflater, R.layout.dialog_home_share, root, attachToRoot, component);
  }

  @NonNull
  public static DialogHomeShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogHomeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return ViewDataBinding.<DialogHomeShareBinding>inflateInternal(inflater, R.layout.dialog_home_share, null, false, component);
  }

  public static DialogHomeShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogHomeShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dialog_home_share.
    return (DialogHomeShareBinding)bind(component, view, R.layout.dialog_home_share);
  }
}
