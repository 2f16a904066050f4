package com.media.editor.material.helper;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 移除Fragment任务
 */
class RemoveFragmentTask implements Runnable {
    final FragmentHelper helper;

    RemoveFragmentTask(FragmentHelper helper) {
        this.helper = helper;
    }

    /**
     * commitAllowingStateLoss lets the removal go ahead after state is saved. onHidden fires
     * right after commit, before the transaction has run.
     */
    @Override
    public void run() {
        FragmentManager fragmentManager = helper.hostFragment.getChildFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.remove(helper.fragment);
        beginTransaction.commitAllowingStateLoss();
        if (helper.listener != null) {
            helper.listener.onHidden();
        }
    }
}
