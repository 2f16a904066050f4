/*
 * Extends Logger2 with a debug-build switch. initLogMark sets the inherited mark, silent and
 * infoSilent flags from whether the app is debuggable, and the two extra methods write to android
 * Log only while mark is true.
 */
package com.media.editor.util;

import android.content.Context;
import android.util.Log;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;

public class TemplateLogger extends Logger2 {
    public static final String DRAFT_TEMPLATE_NAME = "wjw_draft_template";
    public static final String TEMPLATE_COMPOSE_NAME = "wjw_template_compose";

    /**
     * 初始化日志开关
     */
    public static void initLogMark(Context context) {
        // In a debuggable build mark is true and both silent and infoSilent end up false.
        // Otherwise mark is false and both silence flags are true.
        mark = Tools.isDebuggable(context);
        boolean silenceInfo = true;
        silent = !mark;
        if (mark) {
            silenceInfo = false;
        }
        infoSilent = silenceInfo;
        Logger2.setMark(mark);
        Log.i("wjw02", "ALog--mark-->" + mark);
        i("wjw02", "TemplateScaleMoveFragment-setData->-XXXXX->333333-XXXXX->444444");
        i("wjw02", mark ? "XXXX-XXXx-xxxx->555555" : "");
        i("wjw02", "TemplateScaleMoveFragment-setData->-XXXXX->333333-XXXXX->444444");
        i("wjw02", mark ? "XXXX-XXXx-xxxx->555555" : "");
        i("wjw02", mark ? "XXXX-XXXx-xxxx->555555" : "");
        i(!silent ? "200717s-VideoDetailsActiv-setListHeadData-xxxxx->xxxxx" : "");
    }


    /**
     * The message and exception are logged together at info level; outside debuggable builds the
     * call does nothing.
     */
    public static void logWithException(String tag, String message, Exception exception) {
        if (mark) {
            Log.i(tag, message, exception);
        }
    }

    /**
     * The format is applied only when mark is true, so a bad format string throws
     * IllegalFormatException only in debuggable builds.
     */
    public static void logFormatted(String tag, String format, Object... args) {
        if (mark) {
            Log.i(tag, String.format(format, args));
        }
    }

}
