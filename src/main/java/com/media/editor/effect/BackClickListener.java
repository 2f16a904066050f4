/*
 * Click handler that sends a click on to the back-press handling of the activity hosting the given
 * fragment, and does nothing once that fragment has no activity.
 */
package com.media.editor.effect;

import android.view.View;

import androidx.activity.ComponentActivity;

class BackClickListener implements View.OnClickListener {
    final VideoDetailFragment fragment;

    BackClickListener(VideoDetailFragment detailFragment) {
      this.fragment = detailFragment;
    }

    @Override
    public void onClick(View v) {
      ComponentActivity activity = fragment.getActivity();
      if (activity != null) {
        activity.onBackPressed();
      }
    }
  }
