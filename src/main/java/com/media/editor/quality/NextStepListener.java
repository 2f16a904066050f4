/*
 * Single-method callback that takes a boolean isFinish flag for the next step.
 */
package com.media.editor.quality;

public interface NextStepListener {
  void doNext(boolean isFinish);

}
