/*
 * Contract for the screen hosting the slide fragment: it controls the filter swipe guide, hands
 * out the subtitle and player preview views, and runs first-frame capture, PIP deletion and the
 * VIP sign.
 */
package com.media.editor.material;

import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.view.SubtitleView;

public interface FilterGuideHost {
    public FrameSlideFragment getFragment_FrameSlide();
    public void showGuideFilterSwipe() ;
    public void hideGuideFilterSwipe();
    public boolean isGuideSwipeFilterShowing();
    public SubtitleView getSubtitleView();
    public PlayerFilterPreviewView getPlayerOutView();
    void getSlideFirstFrameBmp();
    void pipDelete();
    public void showVIPTopSign(boolean show,String text);
}
