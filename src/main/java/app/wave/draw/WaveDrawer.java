/*
 * Defines a hook for drawing a tool onto a canvas inside a clip rectangle. The nested
 * NoOpWaveDrawer overrides it with an empty body, and the static createDrawer lookup returns null
 * for every type and class.
 */
package app.wave.draw;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.editor.tool.Tool;

public class WaveDrawer {
    // No drawer implementation is provided for any type.
    static WaveDrawer createDrawer(int type, Class cls) {
        return null;
    }

    public void draw(Tool tool, Canvas canvas, Rect clipRect) {
        throw new RuntimeException("please implement the method!");
    }

    /**
     * This is an inner, non-static class, so creating one needs an enclosing WaveDrawer instance.
     */
    class NoOpWaveDrawer extends WaveDrawer {
        NoOpWaveDrawer() {
        }

        @Override
        public void draw(Tool tool, Canvas canvas, Rect clipRect) {
        }
    }
}
