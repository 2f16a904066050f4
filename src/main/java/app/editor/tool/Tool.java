/*
 * Base class every editor tool extends. It keeps the owning ToolRegistry, a name, pause and touch
 * flags, and a Player found or created in the engine's playlist under the tool's name. Input hooks
 * default to doing nothing, and draw hands the tool to a lazily made wave drawer. The name must be
 * set before the first getPlayer call, because the player is looked up by it and then cached.
 */
package app.editor.tool;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.wave.draw.WaveDrawer;
import app.wave.draw.WaveFactory;
import app.timeline.element.MultiTrackItem;
import app.timeline.element.Element2;

import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.multitrack;
import com.qihoo.qmeengine.core.playlist;
import com.qihoo.qmev3.biz.Player;

import java.util.List;

/**
 * common class for tool
 */
public abstract class Tool {
    private Player player;
    private String toolName;
    private boolean paused = false;
    private ToolRegistry manager;
    /**
     * Set by onTouch; nothing in this class clears it.
     */
    private boolean touched = false;

    public Tool(ToolRegistry manager) {
        this.manager = manager;
    }

    public boolean isTouched() {
        return touched;
    }

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String s) {
        this.toolName = s;
    }

    protected boolean isPaused() {
        return this.paused;
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    /**
     * The first call finds the player registered under this tool's name in the engine playlist,
     * creating it if absent. Later calls return the cached one even if the registry's engine
     * changes.
     */
    public Player getPlayer() {
        if (this.player == null) {
            final String name = getToolName();
            playlist plist = getEngine().playlist();
            Player player = Player.find(plist, name);
            if (player == null) {
                player = Player.create(plist, name);
            }
            this.player = player;
        }
        return this.player;
    }

    public void onPoint(View view, Point point) {
    }

    public void onKey(View view, int keyCode, KeyEvent event) {

    }

    public void onKeyUp(View view, int keyCode, KeyEvent event) {

    }

    protected engine getEngine() {
        return getManager().getEngine();
    }

    /**
     * A new wrapper is built on each call; the result is null when the engine model is not a
     * multitrack.
     */
    public MultiTrackItem getTrackModel() {
        MultiTrackItem item = null;
        multitrack model = multitrack.dyn_cast(getEngine().model());
        if (model != null) item = new MultiTrackItem(getEngine(), model);
        return item;
    }

    public void onHover(View view, MotionEvent event) {
    }

    /**
     * Subclasses that override this without calling super leave touched false.
     */
    public void onTouch(View view, MotionEvent event) {
        touched = true;
    }

    public void onTouchUp(View view, MotionEvent event) {
    }

    public void onTouchCancel(View view, MotionEvent event) {

    }

    /**
     * -1 means no index at the point; subclasses override.
     */
    public int indexAt(Point point) {
        return -1;
    }


    public Element2 getUiAt(Point point) {
        return null;
    }

    public List<Point> getPoints() {
        return null;
    }

    private WaveDrawer overlay;

    public void draw(android.graphics.Canvas canvas, Rect rect) {
        // the drawer is created on first use
        if (this.overlay == null) {
            // Keyed by Tool.class, so every subclass asks the factory with the same key. If this
            // returns null, the next draw tries again.
            this.overlay = WaveFactory.getInstance().createDrawer(Tool.class);
        }

        if (this.overlay != null) this.overlay.draw(this, canvas, rect);
    }

    public ToolRegistry getManager() {
        return this.manager;
    }

    /**
     * null when the tool has no registry.
     */
    public Element2 getUiState() {
        if (getManager() != null) return getManager().getSelectionTool().getUiState();
        return null;
    }

    public void notifySelection(String s) {
        if (getManager() != null) getManager().getSelectionTool().notifySelection(s);
    }
}
