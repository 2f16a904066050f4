/*
 * Registers as tool.line; getPoints hands out the tool's own list, which starts empty and is
 * shared with every caller.
 */
package app.editor.tool;

import android.graphics.Point;

import java.util.LinkedList;
import java.util.List;

public class LineTool
        extends Tool {
    private List<Point> points = new LinkedList();
    public LineTool(ToolRegistry bundle) {
        super(bundle);
        setToolName("tool.line");
    }

    @Override
    public List<Point> getPoints() {
        return points;
    }
}
