/*
 * Keeps one shared ITemplatePlayControl listener in a static field and forwards play-button
 * updates to it. Each static setter logs its argument and then calls the matching listener method.
 * While no listener is registered, calls are only logged and then dropped.
 */
package com.media.editor.video.template;

import com.badlogic.utils.Logger2;

public class TemplatePlayControl {

    /**
     * There is a single slot for the whole process. Registering a new listener replaces the
     * previous one.
     */
    private static ITemplatePlayControl mITemplatePlayControl;

    public interface ITemplatePlayControl {

        void setAlpha(float alpha);

        void setCurrentProgress(int progress, long time);

        void setEnabled(boolean enable);

        void setImageResource(int resId);
    }


    /**
     * Passing null detaches the listener, so later calls only log.
     */
    public static void setITemplatePlayControl(ITemplatePlayControl iTemplatePlayControl) {
        mITemplatePlayControl = iTemplatePlayControl;
    }

    public static void setAlpha(float alpha) {
        Logger2.i("wjw02", "TemplatePlayControl-setAlpha-alpha->" + alpha);
        if (mITemplatePlayControl != null) {
            mITemplatePlayControl.setAlpha(alpha);
        }
    }

    public static void setCurrentProgress(int progress, long time) {
        Logger2.i("wjw02", "TemplatePlayControl-setCurrentProgress-progress->" + time);
        if (mITemplatePlayControl != null) {
            mITemplatePlayControl.setCurrentProgress(progress, time);
        }

    }

    public static void setEnabled(boolean enabled) {
        Logger2.i("wjw02", "TemplatePlayControl-setEnabled-enabled->" + enabled);
        if (mITemplatePlayControl != null)
            mITemplatePlayControl.setEnabled(enabled);
    }

    public static void setImageResource(int resource) {
        Logger2.i("wjw02", "TemplatePlayControl-setImageResource-resId->" + resource);
        if (mITemplatePlayControl != null) {
            mITemplatePlayControl.setImageResource(resource);
        }
    }

}
