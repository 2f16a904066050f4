package com.dratalia.videoplayer;

public class PlayerConfig {

  public static final boolean ENABLE_LOG = true;

  public static final boolean ENABLE_AUTO_PLAY = true;

  /**
   * Not final, so callers can assign it at runtime.
   */
  public static String USER_AGENT = "";

  /** Directory for the player's temporary files; the application sets it at start. */
  public static String TEMP_DIR = "";
}
