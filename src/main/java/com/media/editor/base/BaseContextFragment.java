/*
 * Abstract fragment that keeps a context of its own, apart from the one the framework hands it,
 * and routes itself through FragmentRouter. The context comes from setContext, from the static
 * helpers or from onAttach, and onDetach clears it. While it is null, getContext returns the
 * application, so callers always get a non-null value. The static helpers store the context first
 * and then ask the router to show or hide the fragment.
 */
package com.media.editor.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.AppContextHolder;
import com.media.editor.fragment.FragmentRouter;

/**
 *
 *  Base fragment that keeps its own context
 *
 */
public abstract class BaseContextFragment extends Fragment {
    private Context context;
    private boolean viewCreated;
    private boolean expanded;
    private boolean enabled;

    public BaseContextFragment() {
        this.viewCreated = false;
        this.expanded = false;
        this.enabled = true;
    }

    public static void addFragment(final Fragment fragment) {
        FragmentRouter.addFragment(fragment);
    }

    /**
     * The context is stored before the router call, so getContext already returns it while the
     * router handles the fragment; all four trailing arguments are zero.
     */
    public static void initFragment(final Context context, final BaseContextFragment contentBaseFragment) {
        contentBaseFragment.setContext(context);
        FragmentRouter.showFragment(contentBaseFragment, 0, 0, 0, 0);
     }

    /**
     * Same as initFragment, except that the fragment goes to hideFragment instead of showFragment.
     */
    public static void setupFragment(final Context context, final BaseContextFragment contentBaseFragment) {
        contentBaseFragment.setContext(context);
        FragmentRouter.hideFragment(contentBaseFragment, 0, 0, 0, 0);
    }

    public boolean isViewCreated() {
        return this.viewCreated;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Passes on this fragment's own context field, which may be null; in that case getContext on
     * the other fragment falls back to the application.
     */
    public void attachToCurrent(final BaseContextFragment contentBaseFragment) {
        contentBaseFragment.setContext(this.context);
        FragmentRouter.showFragment(contentBaseFragment, 0, 0, 0, 0);
    }

    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    @NonNull
    public Context getContext() {
        if (this.context == null) {
            return AppContextHolder.getApplication();
        }
        return this.context;
    }

    @Override
    @Nullable
    public abstract View onCreateView(final LayoutInflater p0, @Nullable final ViewGroup p1, @Nullable final Bundle p2);

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        // viewCreated is reset only here, not in onDestroyView, so it stays true while the
        // fragment is kept without a view.
        this.viewCreated = false;
        FragmentRouter.addFragment(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle bundle) {
        // The flag is set before the router call, so attachFragment already sees the fragment as
        // having a view. A clickable root consumes touches, so they do not fall through to views
        // beneath it.
        this.viewCreated = true;
        if (view != null) {
            view.setClickable(true);
        }
        super.onViewCreated(view, bundle);
        FragmentRouter.attachFragment(this, view, 0, 0, 0, 0);
    }

    public void setContext(final Context context) {
        this.context = context;
    }

    public boolean isExpanded() {
        return this.expanded;
    }
}
