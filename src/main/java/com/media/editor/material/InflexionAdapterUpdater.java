package com.media.editor.material;

/**
 * Runnable with the same effect as InflexionAdapterRefresher: a full data-set change notice on
 * InflexionContentLinear's adapter.
 */
class InflexionAdapterUpdater implements Runnable {
    final InflexionContentLinear linear;

    InflexionAdapterUpdater(InflexionContentLinear inflexionLinear) {
        linear = inflexionLinear;

    }

    @Override
    public void run() {
        linear.adapter.notifyDataSetChanged();
    }
}
