/*
 * Shows, hides and removes one target fragment inside a host fragment's child fragment manager,
 * optionally with bottom enter and exit animations, and reports visibility changes to an optional
 * listener. Callers set the fragment and the container id through the chained setters before
 * calling show, because adding uses the container id. Every transaction uses
 * commitAllowingStateLoss, and show and hide get their manager from getSafeChildManager and
 * silently skip the work when it returns null.
 */
package com.media.editor.material.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.MainActivity;
import com.media.editor.R;

import common.TaskPoster;

public class FragmentHelper {
    private static final String TAG = "FragmentManagerHelper";
    Fragment hostFragment;

    public Fragment fragment;
    private int containerId;
    FragmentVisibilityListener listener;

    public interface FragmentVisibilityListener {
        void onShown();
        void onHidden();
    }

    public FragmentHelper(Fragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    public FragmentHelper setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public FragmentActivity getHostActivity() {
        // Falls back to MainActivity.instance when there is no host fragment or the host is no
        // longer attached to an activity.
        if(hostFragment == null || hostFragment.getActivity() == null){
            return MainActivity.instance;
        }
        return hostFragment.getActivity();
    }

    public Fragment getFragment() {
        return fragment;
    }
    public FragmentHelper hideThenRemove(boolean burnAfterReading){
        // Does nothing for a null fragment, for one already detached or being removed, and for a
        // host that has no context.
        if(fragment != null && !fragment.isDetached() && !fragment.isRemoving()){
            if(hostFragment != null && hostFragment.getContext() != null){
                boolean hasAnim = false;
                // Only a visible fragment with burnAfterReading set is animated out first; in that
                // path this method neither removes the fragment nor calls onHidden, and it hands
                // the helper to a task posted 220 ms later.
                if(!fragment.isHidden() && burnAfterReading){
                    hasAnim = true;
                    FragmentTransaction transaction = hostFragment.getChildFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
                    transaction.hide(fragment);
                    transaction.commitAllowingStateLoss();
                }
                if(hasAnim){
                    // remove once the hide animation has finished
                    TaskPoster.postDelayed(new RemoveFragmentTask(this), 220);
                }else {
                    // A hidden fragment, or a call with burnAfterReading false, is removed at once
                    // without animation, and the listener gets onHidden immediately.
                    FragmentTransaction transaction = hostFragment.getChildFragmentManager().beginTransaction();
                    transaction.remove(fragment);
                    transaction.commitAllowingStateLoss();
                    if(listener != null){
                        listener.onHidden();
                    }
                }
            }
        }
        return this;
    }
    public FragmentHelper setContainerId(int containerId) {
        this.containerId = containerId;
        return this;
    }

    public FragmentHelper show(boolean blink) {
        if (fragment == null || hostFragment == null) return this;
        FragmentManager fm = getSafeChildManager(hostFragment);
        if(fm == null)return this;
        FragmentTransaction transaction = fm.beginTransaction();
        // The simple class name is used as the tag, so two fragments of the same class share it.
        String tag = fragment.getClass().getSimpleName();
        if (blink) {
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        } else if (!fragment.isAdded() && fm.findFragmentByTag(tag) == null) {
            transaction.remove(fragment).commitAllowingStateLoss();
            transaction = fm.beginTransaction();
            if (blink) {
                transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            }
            transaction.add(containerId, fragment, tag);
            transaction.commitAllowingStateLoss();
        }
        // onShown fires on every path past the guards, including the path where nothing was
        // committed.
        if(listener != null){
            listener.onShown();
        }
        return this;
    }

    public FragmentHelper hide(boolean blink) {
        // fragment must be non-null here because it is dereferenced before any check; an already
        // hidden fragment returns without calling onHidden.
        if (fragment.isHidden()) return this;
        FragmentManager fm = getSafeChildManager(hostFragment);
        if(fm == null)return this;
        FragmentTransaction transaction = fm.beginTransaction();
        if (blink) {
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        }
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
        if(listener != null){
            listener.onHidden();
        }
        return this;
    }
    public FragmentHelper remove(){
        // Passing false takes the immediate removal path with no animation.
        return this.hideThenRemove(false);
    }

    public void setListener(FragmentVisibilityListener listener) {
        this.listener = listener;
    }

    public static boolean isFragmentAvailable(Fragment fragment){
        if(fragment == null){
            return false;
        }
        if(fragment.getContext() == null){
            return false;
        }
        if(!fragment.isAdded()){
            return false;
        }
        if(fragment.getActivity() == null){
            return false;
        }
        return true;
    }
    public static FragmentManager getSafeChildManager(Fragment fragment){
        if(fragment == null){
            return null;
        }
        if(fragment.getContext() == null){
            return null;
        }
        if(!fragment.isAdded()){
            return null;
        }
        if(fragment.getActivity() == null){
            return null;
        }
        FragmentManager childManager = fragment.getChildFragmentManager();
        // On top of the attachment checks that isFragmentAvailable also makes, a manager whose
        // state is saved or that is destroyed counts as unusable and yields null.
        if(childManager.isStateSaved()){
            return null;
        }
        if(childManager.isDestroyed()){
            return null;
        }
        return childManager;
    }
}
