/*
 * Runnable that does nothing when run; it only holds its WaveLoadCallback owner.
 */
package com.media.editor.material.speed;

class NoopRunnable implements Runnable {

   final WaveLoadCallback owner;

   NoopRunnable(WaveLoadCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
   }
}
