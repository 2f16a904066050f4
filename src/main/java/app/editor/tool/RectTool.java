/*
 * Keeps a rectangle's transform state (origin, size, scale, rotation, visibility and lock) and
 * turns taps on its handles into requests to other tools. getBounds and getTransform build a new
 * OrientedRect from those fields on each call. A tap point goes through indexAt to a handle index,
 * and onPoint then either sets the filter tool's id and submits the selected element, or hands the
 * element to the timeline tool. A cancelled touch is forwarded to the selection tool and, when an
 * element is selected, submits that element's movit.transform properties.
 */
package app.editor.tool;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import app.layout.OrientedRect;

import app.util.debug.ThreadGuard;

import app.timeline.element.Element2;

import java.util.Arrays;
import java.util.List;

public class RectTool
        extends Tool {

    private Size size;
    private Point origin;
    private double rotation;
    private boolean visible = true;
    private double scaleX = 1;
    private double scaleY = 1;
    private Point lastPoint = null;
    private boolean locked = false;

    public RectTool(ToolRegistry bundle) {
        super(bundle);
        setToolName("tool.rect");
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setOrigin(Point origin) {
        this.origin = origin;
    }

    /**
     * Forwards the cancel to the selection tool before reading its selection. With an element
     * selected, it records the touch point and submits the element's movit.transform properties;
     * with none selected, it stops there.
     */
    @Override
    public void onTouchCancel(View sender, MotionEvent e) {
        ThreadGuard.checkThread();
        getManager().getSelectionTool().onTouchCancel(sender, e);
        Element2 track = getManager().getSelectionTool().getUiState();
        if (track == null) {
            return;
        }
        lastPoint = new Point((int)e.getX(),
                    (int)e.getY());

        FilterTool filter = (FilterTool)
                getManager().getTool("tool.filter");
        if (filter != null) {
            filter.setFilterId("movit.transform");
            filter.submitTrack(track);
        }
    }

    /**
     * Built from the current fields on every call, so setters change the next result. origin and
     * size stay null until they are set.
     */
    public Rect getBounds() {
        OrientedRect orientedRect = new OrientedRect(origin, size, scaleX, scaleY, rotation);
        return orientedRect.getBoundingRect();
    }

    public Point getOrigin() {
        return origin;
    }

    public double getRotation() {
        return rotation;
    }

    public boolean isVisible() {
        return visible;
    }

    public OrientedRect getTransform() {
        return new OrientedRect(origin, size, scaleX, scaleY, rotation);
    }

    public boolean isLocked() {
        return locked;
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public Size getSize() {
        return size;
    }

    public void setScale(double scaleX, double scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public List<Point> getPoints() {
        return Arrays.asList(
                new Point(72, 0),
                new Point(68, 0),
                new Point(86, 0),
                new Point(82, 0)
        );
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Only x is compared, so any y matches. For example, (82, 500) gives 2, and an x that matches
     * no handle gives -1.
     */
    @Override
    public int indexAt(final Point point) {
        ThreadGuard.checkThread();
        if (point.x == 72) {
            return 0;
        }
        if (point.x == 68) {
            return 1;
        }
        if (point.x == 82) {
            return 2;
        }
        if (point.x == 86) {
            return 3;
        }
        return -1;
    }

    /**
     * Uses the selection tool's element, so a tap does nothing when nothing is selected.
     */
    @Override
    public void onPoint(View sender, Point point) {
        ThreadGuard.checkThread();
        Element2 track = getManager().getSelectionTool().getUiState();
        if (track == null) {
            return;
        }
        String filterId = null;
        int index = indexAt(point);
        // Index -1 matches no case and leaves filterId null, so nothing is submitted.
        switch (index) {
            case 0:
                filterId = "movit.mirror";
                break;
            // Hands the track to the timeline tool and sets no filter id.
            case 1:
                TimelineTool timeline = (TimelineTool)
                        getManager().getTool("tool.timeline");
                if (timeline != null) {
                    timeline.scheduleOnNewThread(track);
                }
                break;
            case 2:
                // Rotation is reset to 0 before the transform filter is submitted.
                rotation = 0;
                filterId = "movit.transform";
                break;
            case 3:
                filterId = "movit.mirror";
                break;
        }
        if (!TextUtils.isEmpty(filterId)) {
            // The shared filter tool is looked up by its tool name. If none is found, nothing is
            // submitted.
            FilterTool filter = (FilterTool)
                    getManager().getTool("tool.filter");
            if (filter != null) {
                // Setting the id first makes submitTrack read the track's properties for this
                // filter.
                filter.setFilterId(filterId);
                filter.submitTrack(track);
            }
        }
    }
}
