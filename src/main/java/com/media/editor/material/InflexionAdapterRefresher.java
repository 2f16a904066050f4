/*
 * Runnable that notifies InflexionContentLinear's adapter that all its data changed, so the bound
 * items are refreshed when it runs.
 */
package com.media.editor.material;

class InflexionAdapterRefresher implements Runnable {
    final InflexionContentLinear linear;

    InflexionAdapterRefresher(InflexionContentLinear inflexionLinear) {
        linear = inflexionLinear;

    }

    @Override
    public void run() {
        linear.adapter.notifyDataSetChanged();
    }
}
