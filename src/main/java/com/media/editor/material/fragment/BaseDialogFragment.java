/*
 * Base for fragments that act as dialogs: a subclass names its layout, onCreateView inflates it as
 * a clickable root, and show places the fragment into a host fragment's container through a
 * FragmentHelper. Transition animations come from the resource id the fragment manager passes in,
 * with an optional listener attached. The helper exists only after show, so releaseHelper does
 * nothing before the first show.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.material.helper.FragmentHelper;

/**
 * 基类fragment
 */
public abstract class BaseDialogFragment extends Fragment {
    /**
     * Set by subclasses; when non-null it is attached to each transition animation loaded in
     * onCreateAnimation.
     */
    protected Animation.AnimationListener animationListener;
    private View mRootView;
    /**
     * Created anew on every show call and replaces any earlier helper.
     */
    private FragmentHelper dialogHelper;

    /**
     * Layout resource inflated as the root view in onCreateView.
     */
    public abstract int getLayoutId();

    public void releaseHelper() {
        if (dialogHelper != null) {
            dialogHelper.remove();
        }
    }


    /**
     * The helper is given the container id and this fragment before show(true) runs.
     */
    public void show(Fragment fragment, int container) {
        dialogHelper = new FragmentHelper(fragment);
        dialogHelper.setContainerId(container);
        dialogHelper.setFragment(this);
        dialogHelper.show(true);
    }




    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        try {
            // An id of 0 or an unknown id makes loadAnimation throw; the catch then returns null,
            // meaning no custom animation.
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            if (animationListener != null) {
                animation.setAnimationListener(animationListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }


    /**
     * 让指定视图可点击，并取消根视图的可点击状态
     */
    public void setViewClickableState(View view) {
        if (view != null) {
            view.setClickable(true);
        }
        if (mRootView != null) {
            mRootView.setClickable(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A clickable root absorbs taps on its empty areas instead of passing them to views
        // underneath; setViewClickableState moves that role to another view.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        if (mRootView != null) {
            mRootView.setClickable(true);
        }
        return mRootView;
    }
}
