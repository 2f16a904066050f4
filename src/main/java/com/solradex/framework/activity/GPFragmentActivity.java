/*
 * Fragment-activity counterpart of GPActivity: the subclass's GPController receives create, pause,
 * resume, destroy, activity-result and back-key callbacks, and the activity registers itself with
 * GPApplication on create and unregisters on destroy. Unlike GPActivity it sets no screen
 * orientation and does not forward onNewIntent or window focus changes.
 */
package com.solradex.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solradex.engine.activity.LibFragmentActivity;
import com.solradex.framework.controller.GPController;
import com.solradex.framework.enter.GPApplication;

public abstract class GPFragmentActivity extends LibFragmentActivity {

    private GPController controller;

    public GPFragmentActivity() {
        super();
    }

    public abstract GPController getController();

    private void setController(GPController controller) {
        this.controller = controller;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getController() runs once, after super.onCreate, and its result serves every later
        // callback until onDestroy clears it.
        setController(getController());
        controller.onCreate();
        GPApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.onDestroy();
        // Released only after controller.onDestroy has run, so the controller still handles its
        // own destroy call.
        controller = null;
        GPApplication.getInstance().removeAcivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // True from the controller consumes the back key; false passes it to the base
                // class.
                if (!controller.onBackKeyEvent()) {
                    return super.onKeyDown(keyCode, event);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller.needCacheToApplication()) {
            GPApplication.getInstance().setCurrentActivity(this);
        }
        controller.onResume();
    }

}
