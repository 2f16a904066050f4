/*
 * A Callback2 whose run ignores its Void result and does nothing. It keeps a reference to an
 * InflexionContentLinear.
 */
package com.media.editor.material;

import com.qihoo.qmev3.deferred.Callback2;

class InflexionNoopTask extends Callback2<Void>
{
    final InflexionContentLinear owner;

    InflexionNoopTask(InflexionContentLinear inflexionContentLinear) {
        owner = inflexionContentLinear;
    }

    @Override
    public void run(Void result) {
    }
}
