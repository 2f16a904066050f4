/*
 * Load-more footer that switches between a loading animation and a text line for failure or end of
 * list. setState chooses which child is visible, starts or stops the animation, and records the
 * state in a package-visible field. FooterClickListener reads that field to decide whether to
 * forward a click. The constructor inflates the layout and starts the animation, matching the
 * initial STATE_LOADING value.
 */
package com.media.editor.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.media.editor.R;
import com.media.editor.view.LoadingView;

/**
 * 默认的footview
 */
public class DefaultFooterView extends ConstraintLayout implements FooterView {


    private LoadingView loadingView;
    private TextView noMoreText;

    /**
     * Package-private so FooterClickListener can read it; starts at STATE_LOADING because initView
     * already starts the animation.
     */
    int state = STATE_LOADING;

    public DefaultFooterView(Context context) {
        super(context);
        initView();
    }

    public void setNetWorkClickListner(View.OnClickListener listener) {
        // Clicks on the text reach the listener only while the footer is in STATE_FAIL, so taps on
        // the end-of-list text do nothing.
        noMoreText.setOnClickListener(new FooterClickListener(this, listener));
    }

    @Override
    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                noMoreText.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                try {
                    loadingView.startLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Nothing is shown and the animation is stopped.
            case STATE_NORMAL:
                noMoreText.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                try {
                    loadingView.stopLoading();
                } catch (Exception e) {
                }
                break;
            case STATE_FAIL:
                noMoreText.setText(R.string.tutorial_load_fail);
                noMoreText.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                try {
                    loadingView.stopLoading();
                } catch (Exception e) {
                }
                break;
            case STATE_NO_MORE:
                noMoreText.setText(R.string.no_more3);
                noMoreText.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                try {
                    loadingView.stopLoading();
                } catch (Exception e) {
                }
                break;
        }
        // Recorded even for values outside the four cases, which leave the views unchanged.
        this.state = state;
    }

    public void initView() {
        // Passing true attaches the inflated children directly to this layout, which is what lets
        // the findViewById calls below resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer_view, this, true);
        loadingView = findViewById(R.id.loading_anim);
        try {
            loadingView.startLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        noMoreText = findViewById(R.id.tv_load_no_more);
    }

    @Override
    public View getView() {
        return this;
    }

}
