package com.media.editor.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page that shows its content, or over it a loading, empty or error state. Taps on the error
 * state ask the state listener to retry, taps on the empty state tell it so, and a tap on the
 * loading state tells the cancel listener.
 */
public class PageStateLayout extends FrameLayout {
    public static final int STATE_CONTENT = -5;
    public static final int STATE_LOADING = -1;
    public static final int STATE_EMPTY = -2;
    public static final int STATE_ERROR = -3;
    public static final int STATE_NET_ERROR = -4;

    /** Told about taps on the state views. */
    public interface OnStatePageClickListener {
        default void onRetryClick() {
        }

        default void onEmptyClick() {
        }

        default void onDetailClick() {
        }
    }

    /** Told when the loading state is tapped. */
    public interface OnLoadingCancelListener {
        void onLoadingCancel();
    }

    OnStatePageClickListener stateListener = new OnStatePageClickListener() {
    };
    OnStatePageClickListener emptyListener = stateListener;
    OnLoadingCancelListener cancelListener;

    private int state = STATE_CONTENT;
    private int loadingType;
    private View loadingView;
    private TextView emptyView;
    private TextView errorView;
    private View extraView;

    public PageStateLayout(Context context) {
        super(context);
    }

    public PageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnStatePageClickListener(OnStatePageClickListener listener) {
        stateListener = listener;
        emptyListener = listener;
    }

    public void setOnLoadingCancelListener(OnLoadingCancelListener listener) {
        cancelListener = listener;
    }

    public int getCurPageState() {
        return state;
    }

    /** The state view over the content now, or null while the content shows. */
    public View getCurExtraPageView() {
        return extraView;
    }

    /** The kind of loading view the page asks for (kept for the page to read back). */
    public void setLoadingType(int type) {
        loadingType = type;
    }

    public int getLoadingType() {
        return loadingType;
    }

    public void showContent() {
        show(STATE_CONTENT, null);
    }

    public void hide() {
        showContent();
    }

    public void hideLoading() {
        if (state == STATE_LOADING) {
            showContent();
        }
    }

    public void showLoading() {
        if (loadingView == null) {
            ProgressBar bar = new ProgressBar(getContext());
            FrameLayout box = new FrameLayout(getContext());
            box.addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            box.setClickable(true);
            box.setOnClickListener(v -> {
                if (cancelListener != null) {
                    cancelListener.onLoadingCancel();
                }
            });
            loadingView = box;
        }
        show(STATE_LOADING, loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = stateText();
            emptyView.setOnClickListener(new PageStateEmptyListener(this));
        }
        show(STATE_EMPTY, emptyView);
    }

    public void showError() {
        show(STATE_ERROR, errorView());
    }

    public void showNetError() {
        show(STATE_NET_ERROR, errorView());
    }

    public void showNetworkError() {
        showNetError();
    }

    private TextView errorView() {
        if (errorView == null) {
            errorView = stateText();
            errorView.setOnClickListener(new PageStateRetryListener(this));
        }
        return errorView;
    }

    private TextView stateText() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void show(int newState, View view) {
        state = newState;
        if (extraView != null && extraView != view) {
            removeView(extraView);
        }
        extraView = view;
        if (view != null && view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
    }
}
