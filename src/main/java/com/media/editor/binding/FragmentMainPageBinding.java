/*
 * Holds typed references to the views of the main page layout and creates them either by inflating
 * R.layout.fragment_main_page or by wrapping a view already inflated from it. Every inflate and
 * bind factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout
 * id. The overloads without a component argument fill in DataBindingUtil.getDefaultComponent().
 * The class is abstract: a concrete subclass finds the views and hands them to the constructor,
 * which stores each one in a final field, so the references stay fixed for the life of the
 * binding.
 */
package com.media.editor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.media.editor.R;
import com.media.editor.mainedit.DocText;

/**
 * No binding variable setters are declared here, so the class only exposes views: callers read the
 * public final fields directly instead of looking views up by id.
 */
public abstract class FragmentMainPageBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView collageTv;

  @NonNull
  public final RecyclerView funRv;

  /**
   * gifMaker, toolInterception, toolSpeed and toolSplitScreen are typed DocText while the other
   * tool entries are TextView. If the view class in the layout changes, this field type and the
   * cast in the subclass must change together, or binding fails with a ClassCastException.
   */
  @NonNull
  public final DocText gifMaker;

  @NonNull
  public final TabItem homeIdeas;

  @NonNull
  public final ImageView ivPro;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LottieAnimationView ivShare;

  @NonNull
  public final ConstraintLayout layoutVideo;

  @NonNull
  public final FrameLayout layoutVideoIconContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout mainToolsContainer;

  @NonNull
  public final TextView newProjectTv;

  @NonNull
  public final ImageView newToolSign;

  @NonNull
  public final LinearLayout okspinAd;

  @NonNull
  public final TextView photoTv;

  @NonNull
  public final LinearLayout projectContainer;

  @NonNull
  public final TextView projectNumTv;

  @NonNull
  public final TextView projectTv;

  /**
   * The layout's top view. The subclass fills it from slot 0 of its mapped views, so it is the
   * same view the binding was built around.
   */
  @NonNull
  public final CoordinatorLayout coordinatorRoot;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View tabLayoutHeader;

  @NonNull
  public final TextView toolAddMusic;

  @NonNull
  public final TextView toolAddText;

  @NonNull
  public final TextView toolEffect;

  @NonNull
  public final TextView toolExtractMusic;

  @NonNull
  public final TextView toolFilter;

  @NonNull
  public final TextView toolGif;

  @NonNull
  public final DocText toolInterception;

  @NonNull
  public final TextView toolMosaic;

  @NonNull
  public final TextView toolSlideShow;

  @NonNull
  public final DocText toolSpeed;

  @NonNull
  public final DocText toolSplitScreen;

  @NonNull
  public final TextView toolVideoMerge;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolsAll;

  @NonNull
  public final LinearLayout toolsContainer;

  @NonNull
  public final LinearLayout toolsContainer2;

  @NonNull
  public final LinearLayout toolsContainer3;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The subclass passes the views positionally in exactly this order. Swapping two parameters of
   * the same type would still compile but would silently bind the wrong views. For example, ivPro
   * and ivSetting are both ImageView. _bindingComponent, _root and _localFieldCount go to
   * ViewDataBinding unchanged.
   */
  protected FragmentMainPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, TextView collageTv, RecyclerView funRv, DocText gifMaker,
      TabItem homeIdeas, ImageView ivPro, ImageView ivSetting, LottieAnimationView ivShare,
      ConstraintLayout layoutVideo, FrameLayout layoutVideoIconContainer, ImageView logo,
      ConstraintLayout mainToolsContainer, TextView newProjectTv, ImageView newToolSign,
      LinearLayout okspinAd, TextView photoTv, LinearLayout projectContainer, TextView projectNumTv,
      TextView projectTv, CoordinatorLayout coordinatorRoot, TabLayout tabLayout,
      View tabLayoutHeader, TextView toolAddMusic, TextView toolAddText, TextView toolEffect,
      TextView toolExtractMusic, TextView toolFilter, TextView toolGif,
      DocText toolInterception, TextView toolMosaic, TextView toolSlideShow, DocText toolSpeed,
      DocText toolSplitScreen, TextView toolVideoMerge, Toolbar toolbar, TextView toolsAll,
      LinearLayout toolsContainer, LinearLayout toolsContainer2, LinearLayout toolsContainer3,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.collageTv = collageTv;
    this.funRv = funRv;
    this.gifMaker = gifMaker;
    this.homeIdeas = homeIdeas;
    this.ivPro = ivPro;
    this.ivSetting = ivSetting;
    this.ivShare = ivShare;
    this.layoutVideo = layoutVideo;
    this.layoutVideoIconContainer = layoutVideoIconContainer;
    this.logo = logo;
    this.mainToolsContainer = mainToolsContainer;
    this.newProjectTv = newProjectTv;
    this.newToolSign = newToolSign;
    this.okspinAd = okspinAd;
    this.photoTv = photoTv;
    this.projectContainer = projectContainer;
    this.projectNumTv = projectNumTv;
    this.projectTv = projectTv;
    this.coordinatorRoot = coordinatorRoot;
    this.tabLayout = tabLayout;
    this.tabLayoutHeader = tabLayoutHeader;
    this.toolAddMusic = toolAddMusic;
    this.toolAddText = toolAddText;
    this.toolEffect = toolEffect;
    this.toolExtractMusic = toolExtractMusic;
    this.toolFilter = toolFilter;
    this.toolGif = toolGif;
    this.toolInterception = toolInterception;
    this.toolMosaic = toolMosaic;
    this.toolSlideShow = toolSlideShow;
    this.toolSpeed = toolSpeed;
    this.toolSplitScreen = toolSplitScreen;
    this.toolVideoMerge = toolVideoMerge;
    this.toolbar = toolbar;
    this.toolsAll = toolsAll;
    this.toolsContainer = toolsContainer;
    this.toolsContainer2 = toolsContainer2;
    this.toolsContainer3 = toolsContainer3;
    this.viewPager = viewPager;
  }

  /**
   * Inflates the layout under the parent root. With attachToRoot true, the new hierarchy is added
   * to root, as LayoutInflater does. With false, root only supplies layout parameters. The
   * returned binding's getRoot() is the inflated top view.
   */
  @NonNull
  public static FragmentMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes an explicit binding component. The component may be null and is passed
   * through to inflateInternal as given.
   */
  @Deprecated
  @NonNull
  public static FragmentMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentMainPageBinding)ViewDataBinding.<FragmentMainPageBinding>inflateInternal(inflater, R.layout.fragment_main_page, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent: it forwards to the overload below, which passes a null parent and
   * attachToRoot false. The top view therefore gets no layout parameters from a container at
   * inflation time.
   */
  @NonNull
  public static FragmentMainPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentMainPageBinding)ViewDataBinding.<FragmentMainPageBinding>inflateInternal(inflater, R.layout.fragment_main_page, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating one. The view passed must be the top view of
   * fragment_main_page, because ViewDataBinding.bind is told that layout id.
   */
  public static FragmentMainPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMainPageBinding)ViewDataBinding.<FragmentMainPageBinding>bind(component, view, R.layout.fragment_main_page);
  }
}
