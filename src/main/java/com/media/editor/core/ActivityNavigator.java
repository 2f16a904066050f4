/*
 * Navigation contract for starting, opening and finishing activities; AppContext can hold an
 * implementation set through setNavigator.
 */
package com.media.editor.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ActivityNavigator {
    void finish();

    void startActivityWith(Context context, Intent intent);

    void openPage(String action, Activity activity);

    Class<?> getTargetClass();

    void openPageAndFinish(String action, Activity activity);
}
