/*
 * Frame layout inside the float layer that handles touches only while the layer's touchEnabled
 * flag is set. After each measure pass it reshapes the player view at child index 1. With
 * fitCenter or touchEnabled set, it centres the player and sets its own size to the largest box of
 * the video's aspect ratio that fits the layer. Otherwise it gives the player negative margins and
 * padding so the video fills the measured size and is cropped.
 */
package com.dratalia.videoplayer.tracker;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dratalia.videoplayer.VideoLog;
import com.dratalia.videoplayer.videomanage.player.VideoPlayerView;

class FloatLayerContainer extends FrameLayout {

  final FloatLayerView layerView;

  FloatLayerContainer(FloatLayerView layerView, Context context) {
    super(context);
    this.layerView = layerView;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // When touch is off, this layout neither steals touches from its children nor consumes
    // unhandled ones, so unhandled events go back to its parent.
    if (layerView.touchEnabled)
      return super.onInterceptTouchEvent(ev);
    else
      return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (layerView.touchEnabled)
      return super.onTouchEvent(event);
    else
      return false;
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    VideoLog.log("wjw02", "200320v-FloatLayerView-onMeasure-01->");
    // The ratio math below needs both video dimensions nonzero, so an unknown size keeps the plain
    // FrameLayout measurement.
    if (layerView.videoWidth == 0 || layerView.videoHeight == 0)
      return;
    VideoLog.log("wjw02", "200320v-FloatLayerView-onMeasure-02->");
    // FloatLayerAnimatorListener clears this when its animation ends; while it is set, the
    // player's margins and padding are left as they are.
    if (layerView.skipMeasure)
      return;
    float w_self = MeasureSpec
        .getSize(widthMeasureSpec);
    float h_self = MeasureSpec
        .getSize(heightMeasureSpec);
    try {
      VideoLog.log("wjw02", "200320v-FloatLayerView-onMeasure-03->");
      // Only the child at index 1 is adjusted; a missing child gives null, which fails the
      // instanceof check and returns.
      View view = getChildAt(1);//内层播放器View
      if (!(view instanceof VideoPlayerView)) {
        return;
      }
      VideoLog.log("wjw02", "200320v-FloatLayerView-onMeasure-04->");
      //VideoPlayerView
      LayoutParams paramsPlay = (LayoutParams) view.getLayoutParams();
      if (paramsPlay == null) {
        return;
      }
      VideoLog.log("wjw02", "200320v-FloatLayerView-onMeasure-05->---------------------------------------");
      int padding_left = 0;
      int padding_top = 0;

      if (layerView.fitCenter || layerView.touchEnabled) {
        //显示效果 -> 适配屏幕
        //1.播放器
        paramsPlay.leftMargin = 0;
        paramsPlay.rightMargin = 0;
        paramsPlay.topMargin = 0;
        paramsPlay.bottomMargin = 0;
        paramsPlay.gravity = Gravity.CENTER;
        view.requestLayout();
        //2.重设定自己的宽高，尽可能适配屏幕
        int w = 0, h = 0;
        // For example, a 1920x1080 video (ratio 1.78) in a 1080x1920 layer (ratio 0.56) takes the
        // width branch: w=1080 and h=607.
        float w_h_video = layerView.videoWidth / (layerView.videoHeight * 1F);
        float w_h_view = layerView.getWidth() / (layerView.getHeight() * 1F);
        if (w_h_video > w_h_view) {//根据宽来适配
          w = layerView.getWidth();
          h = (int) (w / w_h_video);
        } else {
          h = layerView.getHeight();
          w = (int) (h * w_h_video);
        }
        // Changing the params does not alter the size that super.onMeasure already measured in
        // this pass.
        getLayoutParams().width = w;
        getLayoutParams().height = h;
        VideoLog.log("wjw02", "200320v-FloatLayerView-onMeasure-b-video_width->" + layerView.videoWidth + "-video_height->" + layerView.videoHeight);
        VideoLog.log("wjw02", "200320v-FloatLayerView-onMeasure-b-w_self->" + w_self + "-h_self->" + h_self);
        VideoLog.log("wjw02", "200320v-FloatLayerView-onMeasure-b-paramsPlay.width->" + paramsPlay.width + "-paramsPlay.height->" + paramsPlay.height);
        VideoLog.log("wjw02",
            "200320v-FloatLayerView-onMeasure-b-playView.getWidth()->" + view.getWidth() +
                "-playView.getHeight()->" + view.getHeight() +"\n-FloatLayerView.this.getWidth()->" + layerView.getWidth() +
                "-FloatLayerView.this.getHeight()->" + layerView.getHeight());
        return;
      } else {
        //按比例裁剪铺满
        VideoLog.log("wjw02", "200320v-FloatLayerView-onMeasure-06->");
        // For example, a 1000x1000 container with a 2:1 video takes the first branch: padding_left
        // = (1000*2 - 1000)/2 = 500, so 500 px of the video overflows each side.
        float per_wh_self = w_self / (h_self * 1F);
        float per_wh_video = layerView.videoWidth / (layerView.videoHeight * 1F);
        if (per_wh_video > per_wh_self) {
          padding_left = (int) (((h_self * per_wh_video) - w_self)) / 2;
          paramsPlay.leftMargin = -padding_left;
          paramsPlay.rightMargin = -padding_left;
          paramsPlay.topMargin = 0;
          paramsPlay.bottomMargin = 0;
          view.setPadding(-padding_left, 0, -padding_left, 0);
        } else {
          // Here the video is relatively taller than the container, so the overflow is split
          // equally above and below.
          padding_top = (int) (((w_self / per_wh_video) - h_self)) / 2;
          paramsPlay.leftMargin = 0;
          paramsPlay.rightMargin = 0;
          paramsPlay.topMargin = -padding_top;
          paramsPlay.bottomMargin = -padding_top;
          view.setPadding(0, -padding_top, 0, -padding_top);
        }
        view.requestLayout();
        VideoLog.log("wjw02", "200320v-FloatLayerView-onMeasure-b-video_width->" + layerView.videoWidth + "-video_height->" + layerView.videoHeight);
        VideoLog.log("wjw02", "200320v-FloatLayerView-onMeasure-b-w_self->" + w_self + "-h_self->" + h_self);
        VideoLog.log("wjw02", "200320v-FloatLayerView-onMeasure-b-per_wh_self->" + per_wh_self+ "-per_wh_video->" + per_wh_video);
        VideoLog.log("wjw02", "200320v-FloatLayerView-onMeasure-b-padding_left->" + padding_left+ "-padding_top->" + padding_top);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    VideoLog.log("wjw02", "200320v-FloatLayerView-onMeasure-99->-------------------------------");
  }
}
