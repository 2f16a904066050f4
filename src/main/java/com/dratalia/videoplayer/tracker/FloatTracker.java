package com.dratalia.videoplayer.tracker;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import com.dratalia.videoplayer.scroll.ScrollTarget;
import com.dratalia.videoplayer.videomanage.controller.ControllerFactory;
import com.dratalia.videoplayer.videomanage.meta.VideoMetaData;

/**
 * Controls a video player shown on a float layer. Setters return the tracker so calls can be
 * chained.
 */
public interface FloatTracker {

  /**
   * Playback state codes are plain ints from 0 to 4, so compare values with these constants.
   */
  int STATE_IDLE      = 0;
  int STATE_PLAYING   = 1;
  int STATE_PAUSED    = 2;
  int STATE_COMPLETED = 3;
  int STATE_ERROR     = 4;


  /**
   * show the player
   */
  FloatTracker show();

  /**
   * hide the player
   */
  FloatTracker hide();

  /**
   * detach the player
   */
  FloatTracker detach();

  /**
   * cover view for video player
   */
  FloatTracker setCoverView(View coverView);

  /**
   * loading view
   */
  FloatTracker setLoadingView(View loadingView);

  /**
   * error view
   */
  FloatTracker setErrorView(View errorView);

  /**
   * control view
   */
  FloatTracker setControlView(View controlView);

  /**
   * video player finish view
   */
  FloatTracker setEndView(View endView);

  /**
   * set the video controller
   */
  FloatTracker setVideoController(ControllerFactory controller);

  /**
   * set drag enable for video player
   */
  FloatTracker setDraggable(boolean isDraggable);

  /**
   * set scroll target for parent scrollView
   */
  FloatTracker setScrollTarget(ScrollTarget scrollTarget);

  /**
   * set tracker for the callback of player
   */
  FloatTracker setTrackerListener(TrackerListener listener);

  void setPosition(int x, int y);

  void play();

  /**
   * reset the tracker
   */
  void reset();

  /**
   * resume the tracker
   */
  void resume();

  /**
   * is tracker playing
   */
  boolean isPlaying();

  /**
   * stop the tracker
   */
  void stop();

  /**
   * destroy the tracker
   */
  FloatTracker destroy();

  /**
   * set tracker clickable
   */
  void setClickable(boolean isClickable);

  void setFullScreen(boolean isFullScreen);

  /**
   * Unlike setFullScreen, this returns the tracker so it can be chained.
   */
  FloatTracker toggleFullScreen();

  boolean isFullScreen();

  void onConfigurationChanged(Configuration newConfig);

  /**
   * get video player position
   */
  int getVideoPosition();

  /**
   * get current video context
   */
  Context getContext();

  void pauseVideo();

  /**
   * Both this and getVideoController return a ControllerFactory. This contract does not say how
   * the two differ.
   */
  ControllerFactory getPlayerController();

  /**
   * get the videoData that needed to show
   */
  VideoMetaData getMetaData();

  /**
   * get the video duration
   */
  int getDuration();

  /**
   * The floating flag is read back through isFloating.
   */
  void setFloating(boolean isFloating);

  boolean isFloating();

  View getContentView();

  ControllerFactory getVideoController();

  String getTitle();

  /**
   * get tracker video player view
   */
  View getPlayerView();

  /**
   * if tracker has been attached to the parent
   */
  boolean isAttached();

  /**
   * get current root view of the floatLayer
   */
  FrameLayout getRootLayout();

  /**
   * get current container view of the floatLayer
   */
  FrameLayout getContainer();

  /**
   * get current background view of the floatLayer
   */
  View getBackgroundView();

  /**
   * get current tracker's floatLayer
   */
  FloatLayerView getFloatLayer();

  void dismiss();
}
