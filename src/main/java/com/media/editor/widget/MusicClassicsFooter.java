/*
 * Load-more footer for a SmartRefreshLayout list that shows a loading animation and otherwise
 * ignores the refresh lifecycle. Each constructor inflates the footer layout into this view and
 * starts the LoadingView once. No callback here stops or restarts it, so no refresh state changes
 * the animation. The footer returns itself as its view and reports the Scale spinner style.
 */
package com.media.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.media.editor.R;
import com.media.editor.view.LoadingView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class MusicClassicsFooter extends RelativeLayout implements RefreshFooter {
    /**
     * Passes null attrs, so no XML attributes apply.
     */
    public MusicClassicsFooter(Context context) {
        super(context, null);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.music_load_more_footer_view, this);
        // If loading_anim is missing or of another type, the error is only printed and the footer
        // shows no running animation.
        try {
            LoadingView loadingView = (LoadingView) findViewById(R.id.loading_anim);
            loadingView.startLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override // com.scwang.smartrefresh.layout.api.RefreshFooter
    public boolean setNoMoreData(boolean isDragging) {
        return false;
    }

    @Override // com.scwang.smartrefresh.layout.api.RefreshFooter
    public void onHorizontalDrag(float percent, int offset, int headerHeight) {

    }

    @Override // com.scwang.smartrefresh.layout.api.RefreshFooter
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override // com.scwang.smartrefresh.layout.api.RefreshFooter
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override // com.scwang.smartrefresh.layout.api.RefreshFooter
    public void onReleasing(float percent, int offset, int headerHeight, int maxDragHeight) {

    }

    @Override // com.scwang.smartrefresh.layout.api.RefreshFooter
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override // com.scwang.smartrefresh.layout.api.RefreshFooter
    public void setPrimaryColors(int... colors) {

    }

    @Override // com.scwang.smartrefresh.layout.api.RefreshFooter
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override // com.scwang.smartrefresh.layout.api.RefreshFooter
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override // com.scwang.smartrefresh.layout.api.RefreshFooter
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override // com.scwang.smartrefresh.layout.api.RefreshFooter
    @NonNull
    public View getView() {
        return this;
    }

    @Override // com.scwang.smartrefresh.layout.api.RefreshFooter
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;
    }

    /**
     * Used when inflated from XML, with default style 0.
     */
    public MusicClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    /**
     * All three constructors end in initView, so every footer starts its animation on creation.
     */
    public MusicClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
