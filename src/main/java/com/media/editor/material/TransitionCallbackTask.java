/*
 * Runnable for a player callback that, for transition callbacks only, replays the fragment's range
 * from startMilTime to endMilTime when playback is allowed and unusedFlag is not set.
 */
package com.media.editor.material;

import com.badlogic.utils.Logger2;
import com.media.editor.video.PlayerLayoutControler;
import com.qihoo.qme_glue.MainRunner;

class TransitionCallbackTask implements Runnable {
    final CutToFragment fragment;
    final int type;
    final int resId;
    final int result;

    TransitionCallbackTask(CutToFragment fragment, int type, int resId, int result) {
        this.fragment = fragment;
        this.type = type;
        this.resId = resId;
        this.result = result;
    }

    @Override
    public void run() {
        // Any other callback type falls through and nothing happens.
        MainRunner.CallBackType c = MainRunner.CallBackType.getByType(type);
        if (c == MainRunner.CallBackType.onTransition) {
            try {
                Logger2.d("devlog999", "res id = " + resId);
                Logger2.i("200323c-CutToFragment-onMltUpdateCallBack-type->" + type + "-id->" + resId + "-result->" + result
                        + "-playHandlerAble->" + fragment.canPlay + "-startMilTime->" + fragment.startMilTime + "-endMilTime->" + fragment.endMilTime);

                if (fragment.canPlay) {
                    // When unusedFlag is set the event is only logged and there is no playback.
                    if (fragment.unusedFlag) {
                        Logger2.i("200323c-CutToFragment-onMltUpdateCallBack-none");
                    } else {
                        PlayerLayoutControler.getInstance().playFromTo(fragment.startMilTime, fragment.endMilTime, true);
                    }
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so a failed replay does not reach the
                // caller.
                e.printStackTrace();
            }
        }
    }
}
