/*
 * Looks up the title, content, button and layout views of a load-failure view once, in the
 * constructor. It offers setters that check for null and plain getters. If the root view is null
 * or an id is not found, the matching field stays null. Setters then do nothing and getters return
 * null.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;

/**
 * 加载失败时候的View
 */
public class FailViewHolder {
  private Button actionButton;
  private TextView contentView;
  private RelativeLayout failLayout;
  private View rootView;
  private TextView titleView;

  public FailViewHolder(View failRootView) {
    rootView = failRootView;
    initViews();
  }

  private void initViews() {
    if (rootView == null) {
      return;
    }
    // The root view must contain rlFail, tvTitle, tvContent and btn for the setters to have any
    // effect.
    failLayout = rootView.findViewById(R.id.rlFail);
    titleView = rootView.findViewById(R.id.tvTitle);
    contentView = rootView.findViewById(R.id.tvContent);
    actionButton = rootView.findViewById(R.id.btn);
  }

  /**
   * 设置按钮显示文字
   *
   * @param buttonText 按钮显示文字
   */
  public void setButtonText(String buttonText) {
    if (null != actionButton) {
      actionButton.setText(buttonText);
    }
  }

  /**
   * 设置内容文字
   *
   * @param contentText 内容文字
   */
  public void setContentText(String contentText) {
    if (null != contentView) {
      contentView.setText(contentText);
    }
  }

  /**
   * 设置标题显示文字
   *
   * @param titleText 标题显示文字
   */
  public void setTitleText(String titleText) {
    if (null != titleView) {
      titleView.setText(titleText);
    }
  }

  /**
   *  获取标题显示控件
   */
  public TextView getTitleView() {
    return titleView;
  }

  /**
   *  获取按钮控件
   */
  public TextView getButton() {
    // Returns the Button typed as its superclass TextView, so callers can set text without a cast.
    return actionButton;
  }

  /**
   *  获取内容显示控件
   */
  public TextView getContentView() {
    return contentView;
  }

  /**
   *  加载失败父布局
   */
  public RelativeLayout getFailLayout() {
    return failLayout;
  }
}
