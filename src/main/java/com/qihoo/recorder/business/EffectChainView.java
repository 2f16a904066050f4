/*
 * A GL texture view that owns an EffectChain and changes it without blocking. Bitmap decoding runs
 * on a new thread, while subtitle changes and releasing the chain go through queueTask, so each
 * method returns 0 before its work is done.
 */
package com.qihoo.recorder.business;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.qihoo.render.view.GLTextureView;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class EffectChainView extends GLTextureView {
    protected EffectChain effectChain = new EffectChain();

    public EffectChainView(Context context) {
        super(context);
    }

    public EffectChainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EffectChainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int decodeBitmap(String path, boolean gray, float ratio) {
        // Each call starts a separate thread, so two calls can decode at the same time.
        new Thread(new BitmapDecodeTask(this, path, gray, ratio)).start();
        return 0;
    }

    public int releaseEffectChain() {
        queueTask(new ReleaseEffectChainTask(this));
        if (effectChain != null) {
            // Runs on the caller's thread right after queueing, with no ordering against the
            // queued release.
            effectChain.setBeautyGray(true);
        }
        return 0;
    }

    public int setSubtitles(List<PreviewInfo> item) {
        queueTask(new SetSubtitlesTask(this, item));
        return 0;
    }
}
