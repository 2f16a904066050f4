/*
 * Runnable that lets the screen turn off again for the activity hosting the given compose
 * fragment, through ScreenUtils.
 */
package com.media.editor.fragment;

import com.media.editor.util.ScreenUtils;

class AllowScreenOffTask implements Runnable {

    final ComposeFragment fragment;

    AllowScreenOffTask(ComposeFragment composefragment) {
        fragment = composefragment;
    }

    @Override
    public void run() {
        ScreenUtils.allowScreenOff(fragment.getActivity());
    }
}
