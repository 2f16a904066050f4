/*
 * Click listener whose handler is empty; a view given it becomes clickable and takes its clicks
 * without any action following.
 */
package com.media.editor.material;

import android.view.View;

class InflexionEmptyClickListener implements View.OnClickListener {
    final InflexionContentLinear linear;

    InflexionEmptyClickListener(InflexionContentLinear inflexionLinear) {
        linear = inflexionLinear;
    }

    @Override
    public void onClick(View v) {
    }
}
