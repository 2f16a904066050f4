/*
 * Asks the hosting MainActivity to remove the EditFragment; if the activity is null or of another
 * type, the exception is caught and printed.
 */
package com.media.editor.fragment;

import com.media.editor.MainActivity;

class MainActivityCallTask implements Runnable {

    final EditFragment me;

    MainActivityCallTask(final EditFragment t) {
        me = t;
    }

    @Override
    public void run() {
        try {
            ((MainActivity) me.getActivity()).removeCurrentFragment(me);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
