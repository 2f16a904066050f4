package com.media.editor.fragment;

import com.media.editor.util.ScreenUtils;

class ActivityHideTask implements Runnable {

    final ComposeFragment fragment;

    ActivityHideTask(ComposeFragment composefragment) {
        fragment = composefragment;
    }

    @Override
    public void run() {
        // The activity is read when the task runs, not when it was created.
        ScreenUtils.allowScreenOff(fragment.getActivity());
    }
}
