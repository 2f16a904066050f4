/*
 * Forwards pitch changes from the inflexion pop to the fragment's PIP pop listener with the ratio
 * unchanged.
 */
package com.media.editor.fragment;

import com.media.editor.pop.above.InflexionPop;

class ScaleChangeListener implements InflexionPop.InflexionListener {
    final EditFragment owner;

    ScaleChangeListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPitchChanged(float ratio) {
        owner.pipPopListener.onPitchChanged(ratio);
    }
}
