/*
 * Handler callback that reacts only to message 1 while the static SelectFragment.slideshowFlow is
 * set. It dismisses the shared progress dialog, builds an EditFragment from the owning
 * SelectFragment's activity and photo mode, and hands it to SelectFragment.navigateAfterSelect for
 * navigation.
 */
package com.media.editor.effect;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.ProgressDialogHelper;

/**
 * Opens the editor on message 1 while SelectFragment.slideshowFlow is set. Other messages are
 * passed on untouched.
 */
class FragmentMessageHandler implements Handler.Callback {

    final SelectFragment fragment;

    FragmentMessageHandler(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Any other message, or message 1 once the flag is cleared, is left untouched here.
        if (msg.what != 1 || !SelectFragment.slideshowFlow) {
            return false;
        }

        ProgressDialogHelper.getInstance().dismissDialog();

        EditFragment editFragment = new EditFragment();
        editFragment.setContext(fragment.getActivity());
        editFragment.setPhotoMode(fragment.photoMode);
        FragmentActivity activity = fragment.getActivity();

        SelectFragment.navigateAfterSelect(activity, fragment,
                fragment.photoMode, editFragment);
        // False is returned even after navigating, so the Handler still runs its own handleMessage
        // afterwards.
        return false;
    }
}
