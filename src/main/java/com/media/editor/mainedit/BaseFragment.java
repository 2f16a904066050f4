package com.media.editor.mainedit;

import androidx.fragment.app.Fragment;

import com.media.editor.base.BaseContextFragment;
import com.media.editor.fragment.FragmentRouter;

/**
 * Base of the home screen's pages (the home page and its template lists): plain fragments that live inside the
 * home pagers and open full screens, such as the VIP page, over the home screen.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Opens the given screen over the home screen, on the main fragment stack.
     */
    public void attachToCurrent(BaseContextFragment fragment) {
        fragment.setContext(getContext());
        FragmentRouter.showFragment(fragment, 0, 0, 0, 0);
    }
}
