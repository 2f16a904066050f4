/*
 * Logs at info level via android.util.Log only while the inherited mark flag is true.
 */
package com.dratalia.videoplayer;

import android.util.Log;

import com.badlogic.utils.Logger2;

public class VideoLog extends Logger2 {

  public static void log(String key, String value) {
    if(mark){
      Log.i(key, value);
    }
  }
}
