/*
 * Callback for the device-level request: a reply's body goes to the manager's parseJson as a
 * string, and a failure is only logged.
 */
package com.media.editor.helper;

import com.badlogic.utils.Logger2;
import com.media.editor.http.HttpCallback;

/**
 * Hands the backend's device-level answer (index/soc) to the device level manager.
 */
class SettingsResponseHandler extends HttpCallback {
    final DeviceLevelManager manager;

    SettingsResponseHandler(DeviceLevelManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String data) {
        manager.parseJson(data);
    }

    @Override
    public void onFailure(int code, String msg) {
        // The manager is not told of the failure; only the code and message are logged.
        Logger2.e("DeviceLevel", "device level request failed: " + code + " " + msg);
    }
}
