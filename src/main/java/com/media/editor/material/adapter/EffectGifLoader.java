/*
 * Posted to the main thread by EffectImageCallback, run builds the asset path of the effect's GIF
 * from the bean id (id 7 gives effect/effect_7.gif under android_asset) and loads it into the
 * holder's bgImage with the default placeholder.
 */
package com.media.editor.material.adapter;

import com.media.editor.R;
import com.media.editor.util.ImageLoader;

class EffectGifLoader implements Runnable {
    final EffectImageCallback callback;

    EffectGifLoader(EffectImageCallback effectImageCallback) {
        callback = effectImageCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        String path = "file:///android_asset/effect/effect_" + callback.bean.getId() + ".gif";
        ImageLoader.loadImage(callback.adapter.context, path, callback.holder.bgImage, R.drawable.material_item_default);
    }
}
