/*
 * Keeps the category tab list in step with the music pager. When a page is selected it stops the
 * preview and moves the editor player back to EditFragment's position. It then scrolls and
 * highlights the matching tab, reports analytics and stores the new currentPosition.
 */
package com.media.editor.material.audio.music_new;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.video.PlayerLayoutControler;

import java.util.HashMap;

class MusicTypePageListener implements ViewPager.OnPageChangeListener {

    final MusicTypeFragment fragment;

    MusicTypePageListener(MusicTypeFragment fragment) {
      this.fragment = fragment;
    }

      @Override
      public void onPageScrollStateChanged(int state) {}

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

      @Override
      public void onPageSelected(int position) {
          // When the owner has set flag, the next selection is skipped once and the flag cleared;
          // nothing stops, scrolls or changes currentPosition then.
          if (this.fragment.flag) {
              this.fragment.flag = false;
              return;
          }
          this.fragment.stopPlaying();
          PlayerLayoutControler.getInstance().seekTo(EditFragment.getPosition());
          this.fragment.musicTypeRecycler.scrollToPosition(position);
          if (this.fragment.typeAdapter != null)
            this.fragment.typeAdapter.selectPosition(position);
          // An error here, such as a position past the end of musicTypes, is printed and does not
          // keep currentPosition from being updated.
          try {
              if (!MediaApplication.isOverSea()) {
                  HashMap<String, String> hashMap = new HashMap<>();
                  hashMap.put("musicTypeId", ((MusicTypeBean)this.fragment.musicTypes.get(position)).getId());
                  // from is "split" when splitTime is positive, otherwise "edit".
                  if (this.fragment.splitTime > 0L) {
                      hashMap.put("from", "split");
                  } else {
                      hashMap.put("from", "edit");
                  }
                  AnalyticsHelper.reportEventWithParams(this.fragment.getContext(), "qhme_video_select_music_type", hashMap);
              }
          } catch (Exception exception) {
              exception.printStackTrace();
          }
          this.fragment.currentPosition = position;
      }
}
