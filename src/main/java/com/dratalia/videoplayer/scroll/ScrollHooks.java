package com.dratalia.videoplayer.scroll;

/**
 * Each hook has an empty body, so calling it has no effect.
 */
public class ScrollHooks {

  public static void onEnter() {

  }

  public static void onExit() {

  }

  public static void onReset() {

  }
}
