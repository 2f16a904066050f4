/*
 * Tests DragGridView with a list-backed adapter: the layout of a 720 px wide grid, a tap passed
 * through the window to one item, and a long-press drag from the foot of a scrolled grid up to its
 * first cell. Touches and drags go to the activity's decor view, and the main looper is idled
 * after each step so that posted work runs. Items are told apart by the string tag that bindHolder
 * sets, and viewTagged finds a child by that tag.
 */
package com.alvilix.draggridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The drag-sort grid lays its items out in rows of three and moves them in its adapter. */
@RunWith(RobolectricTestRunner.class)
public class DragGridViewTest {

    /**
     * Keeps the items in a mutable list so that moves and swaps can be checked on it directly.
     */
    static class ListAdapter extends GridAdapter {
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f", "g"));

        @Override public int getCount() { return items.size(); }
        @Override public Object getItem() { return null; }
        @Override public long getItemId() { return 0; }
        /**
         * Remove, then insert: the items in between shift one place, so moving 6 to 0 on a to g
         * gives g, a, b, c, d, e, f.
         */
        @Override public void moveItem(int from, int to) { items.add(to, items.remove(from)); }
        /**
         * set returns the old value at from, so one line puts items[to] at from and the old
         * items[from] at to.
         */
        @Override public void swapItems(int from, int to) { items.set(to, items.set(from, items.get(to))); }
        @Override public void bindHolder(int index, ItemHolder holder) { holder.itemView.setTag(items.get(index)); }
        @Override public ItemHolder createHolder(ViewGroup parent) {
            View view = new View(parent.getContext());
            // Each item is at least 100 px high, and the top of 100 asserted below rests on this
            // row height.
            view.setMinimumHeight(100);
            return new ItemHolder(view);
        }
    }

    @Test
    public void laysOutItemsInRowsAndMovesThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragGridView grid = new DragGridView(activity, Robolectric.buildAttributeSet().build());
        ListAdapter adapter = new ListAdapter();
        grid.setAdapter(adapter);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1000);

        assertEquals(7, grid.getChildCount());
        View fifth = grid.viewPool.obtainHolder(4, grid).itemView;
        assertEquals("e", fifth.getTag());
        // 720 px over three columns gives 240 px cells; index 4 is row 1, column 1, so its left is
        // 240 and its top 100.
        assertEquals(240, fifth.getLeft());
        assertEquals(100, fifth.getTop());
        assertEquals(240, fifth.getWidth());

        // The move is asked of the view pool and checked in the adapter's list.
        grid.viewPool.moveItem(6, 0);
        assertEquals(Arrays.asList("g", "a", "b", "c", "d", "e", "f"), adapter.items);
    }

    /** A grid made in code, on a phone's screen: a finger on its fifth item reaches that item. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void gridMadeInCodeTakesAFingerOnItsItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragGridView grid = new DragGridView(activity);
        List<Object> tapped = new ArrayList<>();
        // Every click adds the tapped item's tag, so a touch that lands on the wrong cell shows up
        // as another letter.
        grid.setAdapter(new ListAdapter() {
            @Override public void bindHolder(int index, ItemHolder holder) {
                super.bindHolder(index, holder);
                holder.itemView.setOnClickListener(v -> tapped.add(v.getTag()));
            }
        });
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();

        View fifth = grid.viewPool.obtainHolder(4, grid).itemView;
        int[] at = new int[2];
        fifth.getLocationOnScreen(at);
        // The centre of the fifth item in screen coordinates, the same frame the decor view
        // receives its events in.
        float x = at[0] + fifth.getWidth() / 2f, y = at[1] + fifth.getHeight() / 2f;
        View screen = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up at the same time and place make a click rather than a drag.
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("e"), tapped);
    }

    /**
     * A long grid scrolled to its bottom: the last item, held and dragged to the grid's top edge,
     * scrolls the grid back up to the first row and can be dropped on the first cell.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void itemDraggedToTheTopEdgeFromTheBottomScrollsBackToTheFirstRow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragGridView grid = new DragGridView(activity);
        ListAdapter adapter = new ListAdapter() {
            @Override public ItemHolder createHolder(ViewGroup parent) {
                View view = new View(parent.getContext());
                // 400 px items, and 24 of them (a to x), make 8 rows of 3, or 3200 px, taller than
                // the grid.
                view.setMinimumHeight(400);
                return new ItemHolder(view);
            }
        };
        for (char c = 'h'; c <= 'x'; c++) {
            adapter.items.add(String.valueOf(c));
        }
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        int[] gridAt = new int[2];
        grid.getLocationOnScreen(gridAt);
        assertTrue("8 rows of 400 px are taller than the grid", grid.getHeight() < 3200);

        // The finger swipes the grid up past its end and lets go; it springs back to the bottom.
        long swipeDown = SystemClock.uptimeMillis(), t = swipeDown;
        float swipeX = gridAt[0] + grid.getWidth() / 2f;
        send(screen, swipeDown, t, MotionEvent.ACTION_DOWN, swipeX, gridAt[1] + grid.getHeight() - 50);
        for (int y = grid.getHeight() - 150; y >= 50; y -= 100) {
            // Moves 100 px apart and 10 ms apart, running from near the foot of the grid to 50 px
            // below its top.
            send(screen, swipeDown, t += 10, MotionEvent.ACTION_MOVE, swipeX, gridAt[1] + y);
        }
        send(screen, swipeDown, t + 10, MotionEvent.ACTION_UP, swipeX, gridAt[1] + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View last = viewTagged(grid, "x");
        // The last item's bottom edge lines up with the grid's, so the content ends flush with the
        // view.
        assertEquals("scrolled to the bottom", gridAt[1] + grid.getHeight(), onScreen(last)[1] + last.getHeight());

        // The finger holds the last item until the drag starts.
        float lastX = onScreen(last)[0] + last.getWidth() / 2f;
        float lastY = onScreen(last)[1] + last.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        send(screen, down, down, MotionEvent.ACTION_DOWN, lastX, lastY);
        // The finger stays down past the long-press timeout; the assertion that follows shows the
        // item was lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertEquals("the held item is lifted", View.INVISIBLE, last.getVisibility());
        // Cancel ends the touch stream; the rest of the gesture is sent as drag events.
        send(screen, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, lastX, lastY);

        // It is dragged up to the grid's top edge and held there.
        ClipData clip = ClipData.newPlainText("dot", "Dot : " + last);
        // Drag start at the held item, then a drag location 100 px below the grid's top, at the
        // held item's horizontal position.
        drag(screen, DragEvent.ACTION_DRAG_STARTED, lastX, lastY, last, clip);
        drag(screen, DragEvent.ACTION_DRAG_LOCATION, lastX, gridAt[1] + 100, last, clip);
        View first = viewTagged(grid, "a");
        // Sleeps and idles the looper in 20 ms steps until the first item's top reaches the grid's
        // top, giving up after 60 s.
        long deadline = System.nanoTime() + Duration.ofSeconds(60).toNanos();
        while (onScreen(first)[1] != gridAt[1] && System.nanoTime() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("the grid scrolls back to its first row", gridAt[1], onScreen(first)[1]);

        // Dropped on the first cell, the item takes it and the first item moves one cell on.
        float firstX = onScreen(first)[0] + first.getWidth() / 2f;
        float firstY = onScreen(first)[1] + first.getHeight() * 3 / 4f;
        drag(screen, DragEvent.ACTION_DRAG_LOCATION, firstX, firstY, last, clip);
        drag(screen, DragEvent.ACTION_DROP, firstX, firstY, last, clip);
        drag(screen, DragEvent.ACTION_DRAG_ENDED, firstX, firstY, last, clip);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, last.getVisibility());
        // After the drop the moved item sits at the grid's top-left corner, and a sits one cell
        // width to its right.
        assertEquals(gridAt[0], onScreen(last)[0]);
        assertEquals(gridAt[1], onScreen(last)[1]);
        assertEquals(gridAt[0] + last.getWidth(), onScreen(first)[0]);
        assertEquals(gridAt[1], onScreen(first)[1]);
    }

    private static void send(View screen, long downTime, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        screen.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The platform's drag events, delivered to the window at a point on the screen. */
    private static void drag(View screen, int action, float x, float y, View dragged, ClipData clip) {
        // The dragged view travels as local state; only ACTION_DRAG_ENDED reports a true result.
        DragEvent event = DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y)
                .setLocalState(dragged).setClipData(clip).setClipDescription(clip.getDescription())
                .setResult(action == DragEvent.ACTION_DRAG_ENDED).build();
        screen.dispatchDragEvent(event);
        // Idles after each event so that posted work runs before the next event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View viewTagged(ViewGroup grid, Object tag) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (tag.equals(grid.getChildAt(i).getTag())) {
                return grid.getChildAt(i);
            }
        }
        // Fails the test when no child now carries the tag.
        throw new AssertionError("no item " + tag);
    }

    private static int[] onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }
}
