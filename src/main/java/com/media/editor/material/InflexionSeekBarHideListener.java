/*
 * Click listener that hides InflexionContentLinear's seek bar through setSeekBarVisible(false),
 * whatever view it is set on.
 */
package com.media.editor.material;

import android.view.View;

class InflexionSeekBarHideListener implements View.OnClickListener {
    final InflexionContentLinear linear;

    InflexionSeekBarHideListener(InflexionContentLinear inflexionLinear) {
        linear = inflexionLinear;
    }


    @Override
    public void onClick(View v) {
        linear.setSeekBarVisible(false);
    }
}
