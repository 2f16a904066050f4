/*
 * Detects drags that begin near an edge of a parent view and, after release, animates the dragged
 * view to a target position. The parent feeds touch events into shouldInterceptTouchEvent and
 * processTouchEvent. Both record the first touch point and which edges it hit, and both move
 * dragState to DRAGGING once the touch started on an enabled edge: processTouchEvent does this at
 * once on down, and either method does it on a move past the touch slop. On up, a second pointer
 * or cancel, the velocity is clamped and passed to onViewReleased, where settleCapturedViewAt may
 * start an OverScroller run. The parent then calls continueSettling repeatedly to move the view
 * through DragCallback until the run ends and the state returns to IDLE.
 */
package com.media.editor.flowWindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

public class EdgeDragHelper {

   //drag状态
   public static final int STATE_IDLE = 0;       //空闲状态drag不工作
   public static final int STATE_DRAGGING = 1;   //drag正在工作
   public static final int STATE_SETTLING = 2;   //drag工作后调用释放处理


    //监听边缘方式
    public static final int EDGE_LEFT = 1 << 0;
    /**
     * Bit values are LEFT 1, RIGHT 2, TOP 4 and BOTTOM 8, so EDGE_ALL is 15; a corner touch can
     * set two bits at once.
     */
    public static final int EDGE_TOP = 1 << 2;
    public static final int EDGE_RIGHT = 1 << 1;
    public static final int EDGE_BOTTOM = 1 << 3;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_TOP | EDGE_RIGHT | EDGE_BOTTOM;

    //消费方向
    public static final int DIRECTION_HORIZONTAL = 1 << 0;
    public static final int DIRECTION_VERTICAL = 1 << 1;
    public static final int DIRECTION_ALL = DIRECTION_HORIZONTAL | DIRECTION_VERTICAL;


    /**
     * Base settle duration
     */
    private final static int BASE_SETTLE_DURATION = 256; // ms.

    /**
     * Maximum settle duration
     */
    private final static int MAX_SETTLE_DURATION = 600; // ms

    /**
     * Interpolator used by the settle scroller.
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new EaseOutQuintInterpolator();

    /**
     * Receives every drag event and supplies the dragged view's position and ranges; the touch and
     * settle paths call it without null checks, so it must be non-null.
     */
    private DragCallback callback;
    /**
     * Supplies the width and height for edge hit tests and settle durations, and is the view the
     * settle runnable is posted to and removed from.
     */
    private View parentView;


    /**
     * Edge flags on which a touch may start a drag.
     */
    private int edgeTrackingEnabled;

    /**
     * Means no pointer is tracked; cancel() sets it.
     */
    public static final int INVALID_POINTER = -1;

    /**
     * Last touch state
     */
    private float lastX;
    private float lastY;
    private float initialX;
    private float initialY;

    /**
     * Touch tracking edge of parent view.
     */
    private int initialEdgesTouched;

    /**
     * Id of the first pointer from ACTION_DOWN; release velocities are read for this pointer.
     */
    private int activePointerId = INVALID_POINTER;
    private int edgeSize;
    /**
     * Distance in pixels a touch must move on either axis before a drag can start from a
     * non-dragging state.
     */
    private int touchSlop;

    /**
     * Fling bounds in pixels per second from ViewConfiguration; speeds below minVelocity count as
     * zero and speeds above maxVelocity are capped.
     */
    private float maxVelocity;
    private float minVelocity;

    private int edgeDragsInProgress;
    private int edgeDragsLocked;
    private int edgeDragsCount;

    /**
     * One of STATE_IDLE, STATE_DRAGGING or STATE_SETTLING; change it only through setDragState so
     * the callback is told.
     */
    private int dragState;

    /**
     * Drives the settle animation; continueSettling applies its current position to the view.
     */
    private final OverScroller scroller;

    /**
     * Posted to parentView when settling ends with deferred callbacks, and removed on every
     * setDragState call.
     */
    private final Runnable settleRunnable = new ScrollRunnable(this);

    /**
     * Obtained lazily on a touch event, then recycled and nulled by cancel(), so each gesture
     * starts a fresh one.
     */
    private VelocityTracker velocityTracker;
    /**
     * True only while onViewReleased runs; settleCapturedViewAt throws otherwise.
     */
    private boolean inCallbackRelease;


    private EdgeDragHelper(Context context, View parentView, DragCallback callback) {
        this.parentView = parentView;
        this.callback = callback;

        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        // Edge band width in pixels, rounded to nearest: at density 3, 20 * 3 + 0.5 = 60.5, stored
        // as 60.
        this.edgeSize = (int) (EDGE_SIZE_DP * density + 0.5f);
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.maxVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        this.minVelocity = viewConfiguration.getScaledMinimumFlingVelocity();

        scroller = new OverScroller(context, SCROLL_INTERPOLATOR);

        // Only the left edge is tracked until setEdgeTrackingEnabled changes it.
        edgeTrackingEnabled = EDGE_LEFT;
    }


    private static final int EDGE_SIZE_DP = 20;

    /**
     * The constructor is private, so this factory is the only way to build a helper.
     */
    public static EdgeDragHelper create(ViewGroup parentView, DragCallback callback) {
        return new EdgeDragHelper(parentView.getContext(), parentView, callback);
    }

    /**
     * Clears coordinates and edge counters; dragState and activePointerId are left unchanged.
     */
    private void resetTouchState() {
        lastX = lastY = initialX = initialY = 0f;
        initialEdgesTouched = edgeDragsInProgress =
                edgeDragsLocked = edgeDragsCount = 0;
    }

    /**
     * Reads velocity in pixels per second (units 1000) for the active pointer, capped at
     * maxVelocity, clamps each axis and reports the release. It needs a live velocityTracker, so
     * callers run it before cancel().
     */
    private void computeReleaseVelocity() {
        velocityTracker.computeCurrentVelocity(1000, maxVelocity);
        final float vX = clampVelocity(velocityTracker.getXVelocity(activePointerId),
                minVelocity, maxVelocity);
        final float vY = clampVelocity(velocityTracker.getYVelocity(activePointerId),
                minVelocity, maxVelocity);
        dispatchViewReleased(vX, vY);
    }

    /**
     * Takes an OR of EDGE_* bits; a touch starts a drag only if its edge bits overlap this mask,
     * so 0 disables edge drags.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        edgeTrackingEnabled = edgeFlags;
    }

    /**
     * Cancels any ongoing gesture.
     */
    public void cancel() {
        // Does not change dragState; callers that need IDLE reach it through dispatchViewReleased.
        activePointerId = INVALID_POINTER;
        resetTouchState();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    public int getDragState() {
        return dragState;
    }

    /**
     * @param event
     * @return true - use {@link #processTouchEvent(MotionEvent)}
     */
    public boolean shouldInterceptTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();

        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        AssetUtils.getString(R.string.unknow);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Each gesture starts from a clean state, and the down point and its edge bits
                // become the reference for the slop test.
                cancel();

                activePointerId = event.getPointerId(0);

                final float x = event.getX();
                final float y = event.getY();
                initialEdgesTouched = computeEdgeFlags((int) x, (int) y);
                initialX = lastX = x;
                initialY = lastY = y;
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // release needs the velocity tracker, so it runs before cancel() drops it
                if (dragState == STATE_DRAGGING) {
                    computeReleaseVelocity();
                }
                cancel();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Only the threshold check runs here; once DRAGGING, moves are handled by
                // processTouchEvent.
                if (dragState != STATE_DRAGGING) {
                    final float x = event.getX();
                    final float y = event.getY();
                    if (dragState != STATE_DRAGGING && (Math.abs(x - initialX) > touchSlop
                            || Math.abs(y - initialY) > touchSlop)) {
                        // The edge bits from the down event decide, not where the finger is now:
                        // with edgeSize 60, a down at x=10 still starts a left drag after moving
                        // to x=200.
                        if ((initialEdgesTouched & edgeTrackingEnabled) != 0) {
                            setDragState(STATE_DRAGGING);
                            callback.onEdgeTouched(initialEdgesTouched & edgeTrackingEnabled);
                        }
                    }
                    lastX = x;
                    lastY = y;
                }
            }
            break;
            // Any lift or cancel ends the gesture here without a release callback.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP: {
                cancel();
            }
            break;
        }

        // True tells the parent to take over the gesture and route it to processTouchEvent.
        return dragState == STATE_DRAGGING;
    }

    /**
     * Tests the point against bands edgeSize wide on each side: with edgeSize 60 and width 1080, x
     * < 60 sets LEFT and x > 1020 sets RIGHT, and both apply on a view narrower than 120.
     */
    private int computeEdgeFlags(int x, int y) {
        int result = 0;
        if (x < edgeSize) {
            result |= EDGE_LEFT;
        }
        if (y < edgeSize) {
            result |= EDGE_TOP;
        }
        if (x > parentView.getWidth() - edgeSize) {
            result |= EDGE_RIGHT;
        }
        if (y > parentView.getHeight() - edgeSize) {
            result |= EDGE_BOTTOM;
        }
        return result;
    }

    /**
     * Clears any pending settle runnable even when the state is unchanged, and notifies the
     * callback only on a real change.
     */
    public void setDragState(int state) {
        parentView.removeCallbacks(settleRunnable);
        if (dragState != state) {
            dragState = state;
            callback.onDragStateChanged(state);
        }
    }

    /**
     * Process a touch event received by the parent view, dispatching callback events
     * as needed.
     *
     * @param event The touch event received by the parent view
     */
    public void processTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();

        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();

        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                cancel();
                activePointerId = event.getPointerId(0);

                final float x = event.getX();
                final float y = event.getY();
                final int edgesTouched = computeEdgeFlags((int) x, (int) y);
                initialX = x;
                initialY = y;
                initialEdgesTouched = edgesTouched;
                // Unlike the intercept path, a down inside an enabled edge starts the drag at
                // once, with no slop check.
                if ((edgesTouched & edgeTrackingEnabled) != 0) {
                    setDragState(STATE_DRAGGING);
                    callback.onEdgeTouched(edgesTouched & edgeTrackingEnabled);
                }
                break;
            }
            // A second finger ends the drag: release is reported with the current velocity, then
            // touch state is cleared.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (dragState == STATE_DRAGGING) {
                    computeReleaseVelocity();
                }
                cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                // While dragging, each move passes the raw touch position to onEdgeDragged.
                if (dragState == STATE_DRAGGING) {
                    final float x = event.getX();
                    final float y = event.getY();
                    callback.onEdgeDragged((int) x, (int) y);
                } else {
                    final float x = event.getX();
                    final float y = event.getY();

                    if (Math.abs(x - initialX) > touchSlop || Math.abs(y - initialY) > touchSlop) {
                        if ((initialEdgesTouched & edgeTrackingEnabled) != 0) {
                            setDragState(STATE_DRAGGING);
                            callback.onEdgeTouched(initialEdgesTouched & edgeTrackingEnabled);
                            // The move that crosses the slop is also reported as a drag position.
                            callback.onEdgeDragged((int) x, (int) y);
                        }
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            // Lifting the last finger reports release with the tracked fling velocity; a touch
            // that was not dragging just resets.
            case MotionEvent.ACTION_UP:
                if (dragState == STATE_DRAGGING)
                    computeReleaseVelocity();
                cancel();
                break;
            // Only resets touch state; dragState is not changed and no release is reported.
            case MotionEvent.ACTION_POINTER_UP:
                cancel();
                break;
            // Cancel reports release with zero velocity instead of the tracked one.
            case MotionEvent.ACTION_CANCEL: {
                if (dragState == STATE_DRAGGING) {
                    dispatchViewReleased(0f, 0f);
                }
                cancel();
            }
            break;
        }
    }

    /**
     * Blends the two axis durations by weight. An axis with velocity is weighted by its share of
     * the speed: xvel 300 and yvel 100 give 0.75 and 0.25. An axis with zero velocity is weighted
     * by its share of the distance: dx 30 and dy 10 give 0.75 and 0.25.
     */
    private int computeSettleDuration(int dx, int dy, int xvel, int yvel) {

        // Clamping first means a speed under minVelocity counts as 0, which switches that axis to
        // distance weighting.
        xvel = (int) clampVelocity(xvel, minVelocity, maxVelocity);
        yvel = (int) clampVelocity(yvel, minVelocity, maxVelocity);
        final int absDx = Math.abs(dx);
        final int absDy = Math.abs(dy);
        final int absXVel = Math.abs(xvel);
        final int absYVel = Math.abs(yvel);
        final int addedVel = absXVel + absYVel;
        final int addedDistance = absDx + absDy;

        final float xweight = xvel != 0 ? (float) absXVel / addedVel : (float) absDx / addedDistance;
        final float yweight = yvel != 0 ? (float) absYVel / addedVel : (float) absDy / addedDistance;

        int xduration = computeAxisDuration(dx, xvel, callback.getEdgeRangeHorizontal());
        int yduration = computeAxisDuration(dy, yvel, callback.getEdgeRangeVertical());

        return (int) (xduration * xweight + yduration * yweight);
    }

    /**
     * Zeroes speeds under the minimum and caps those over the maximum, keeping the sign: with min
     * 150 and max 8000, 100 gives 0 and -9000 gives -8000.
     */
    private float clampVelocity(float velocity, float minVelocity, float maxVelocity) {
        float result = velocity;
        final float absVelocity = Math.abs(velocity);
        if (absVelocity < minVelocity) {
            result = 0f;
        } else if (absVelocity > maxVelocity) {
            result = velocity > 0f ? maxVelocity : -maxVelocity;
        }
        return result;
    }

    /**
     * The flag lets settleCapturedViewAt run only from inside onViewReleased. If the callback did
     * not start a settle, the state is still DRAGGING and drops to IDLE; if it did, the state is
     * SETTLING and is left alone.
     */
    private void dispatchViewReleased(float xvel, float yvel) {
        inCallbackRelease = true;
        callback.onViewReleased(xvel, yvel);
        inCallbackRelease = false;

        if (dragState == STATE_DRAGGING) {
            setDragState(STATE_IDLE);
        }
    }

    /**
     * Must be called from onViewReleased; it uses the raw tracker velocity for the active pointer,
     * not the clamped values passed to the callback.
     */
    public boolean settleCapturedViewAt(int startLeft, int startTop, int finalLeft, int finalTop) {
        if (!inCallbackRelease)
            throw new IllegalStateException("Cannot settleCapturedViewAt outside of a call to Callback#onViewReleased");

        return forceSettleCapturedViewAt(startLeft, startTop, finalLeft, finalTop,
                (int) velocityTracker.getXVelocity(activePointerId),
                (int) velocityTracker.getYVelocity(activePointerId));
    }

    private boolean forceSettleCapturedViewAt(int startLeft, int startTop, int finalLeft, int finalTop,
                                              int xvel, int yvel) {
        final int dx = finalLeft - startLeft;
        final int dy = finalTop - startTop;

        // Nothing to move, so any running scroll is stopped, the helper goes idle and false is
        // returned.
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            setDragState(STATE_IDLE);
            return false;
        }

        final int duration = computeSettleDuration(dx, dy, xvel, yvel);
        // The scroller starts from the given start point; continueSettling then moves the view
        // from its callback position toward the scroller's position.
        scroller.startScroll(startLeft, startTop, dx, dy, duration);

        setDragState(STATE_SETTLING);
        return true;
    }

    /**
     * Time for one axis, capped at MAX_SETTLE_DURATION. With width 1000 and delta 500, the ratio
     * is 0.5, the influence is 0 and the distance is 500. At velocity 2000 that gives 4 * 250 =
     * 1000, capped to 600 ms; at velocity 0 with motionRange 1000 it gives (0.5 + 1) * 256 = 384
     * ms.
     */
    private int computeAxisDuration(int delta, int velocity, int motionRange) {
        if (delta == 0) {
            return 0;
        }

        // The parent's width is used for both axes, including the vertical one.
        final int width = parentView.getWidth();
        final int halfWidth = width / 2;
        final float distanceRatio = Math.min(1f, (float) Math.abs(delta) / width);
        final float distance = halfWidth + halfWidth
                * distanceInfluence(distanceRatio);
        int duration;

        velocity = Math.abs(velocity);
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        } else {
            final float range = (float) Math.abs(delta) / motionRange;
            duration = (int) ((range + 1) * BASE_SETTLE_DURATION);
        }
        return Math.min(duration, MAX_SETTLE_DURATION);
    }

    /**
     * Sine of the ratio shifted by 0.5 and scaled, giving 0 at ratio 0.5, about 0.23 at ratio 1
     * and about -0.23 at ratio 0, which moves the effective distance around half the width.
     */
    private float distanceInfluence(float ratio) {
        double radians = (float) ((ratio - 0.5f) * 0.47123894f);
        return (float) Math.sin(radians);
    }


    /**
     * Advances the scroller one step and calls setViewPosition when its position differs from the
     * view's current left and top. When the run is done, IDLE is set now, or later through
     * settleRunnable if deferCallbacks is true. Returns true while still settling.
     */
    public boolean continueSettling(boolean deferCallbacks) {

        if (dragState == STATE_SETTLING) {
            boolean keepGoing = scroller.computeScrollOffset();

            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            final int dx = x - callback.getViewLeft();
            final int dy = y - callback.getViewTop();

            if (dx != 0 || dy != 0) {
                callback.setViewPosition(x, y);
            }
            // Reaching the final position ends the run early, even if the scroller's time has not
            // run out.
            if (keepGoing && x == scroller.getFinalX() && y == scroller.getFinalY()) {
                scroller.abortAnimation();
                keepGoing = false;
            }

            if (!keepGoing) {
                if (deferCallbacks) {
                    parentView.post(settleRunnable);
                } else {
                    setDragState(STATE_IDLE);
                }
            }
        }
        return dragState == STATE_SETTLING;
    }

    /**
     * Implemented by the host to expose the dragged view's position and ranges and to receive drag
     * events; the edge ranges set the settle time when an axis has zero velocity.
     */
    public interface DragCallback {
        /**
         * @return The current horizontal position of the dragged view
         */
        int getViewLeft();

        /**
         * @return The current vertical position of the dragged view
         */
        int getViewTop();


        int getEdgeRangeHorizontal();

        int getEdgeRangeVertical();

        void onViewReleased(float xvel, float yvel);

        void onEdgeTouched(int edgeFlags);

        void onEdgeDragged(int x, int y);

        void setViewPosition(int x, int y);

        void onDragStateChanged(int state);
    }


}
