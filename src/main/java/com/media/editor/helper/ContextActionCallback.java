/*
 * Contract for showing a tip text in a given context, optionally with string key-value extras.
 */
package com.media.editor.helper;

import android.content.Context;

import java.util.HashMap;

public interface ContextActionCallback {

    void showTip(Context context, String text);

    void showTipWithExtras(Context context, String text, HashMap<String, String> obj);
}
