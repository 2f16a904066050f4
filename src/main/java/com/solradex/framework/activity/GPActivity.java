/*
 * Base activity that hands its lifecycle to a GPController supplied by the subclass. onCreate
 * locks the screen to portrait, asks getController() for the controller, runs its onCreate and
 * registers the activity with GPApplication. Later callbacks call super first and then forward to
 * the stored controller. onDestroy forwards, drops the controller and unregisters the activity,
 * and the back key is offered to the controller before default handling.
 */
package com.solradex.framework.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solradex.engine.activity.LibActivity;
import com.solradex.framework.controller.GPController;
import com.solradex.framework.enter.GPApplication;

public abstract class GPActivity extends LibActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so the forwarding callbacks rely on running
     * between those two.
     */
    private GPController controller;

    public GPActivity() {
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
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // getController() is called once, after super.onCreate, and its result serves every later
        // callback.
        setController(getController());
        controller.onCreate();
        GPApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.onDestroy();
        controller = null;
        GPApplication.getInstance().removeAcivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A true result consumes the back key and returns true; false falls through to the
                // base class handling.
                if (!controller.onBackKeyEvent()) {
                    return super.onKeyDown(keyCode, event);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        controller.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity becomes GPApplication's current activity before controller.onResume runs,
        // and only when the controller asks for it.
        if (controller.needCacheToApplication()) {
            GPApplication.getInstance().setCurrentActivity(this);
        }
        controller.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        controller.onWindowFocusChanged(hasFocus);
    }

}
