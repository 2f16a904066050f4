package com.alvilix.draggridview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The drag-sort grid lays its items out in rows of three and moves them in its adapter. */
@RunWith(RobolectricTestRunner.class)
public class DragGridViewTest {

    static class ListAdapter extends GridAdapter {
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f", "g"));

        @Override public int getCount() { return items.size(); }
        @Override public Object getItem() { return null; }
        @Override public long getItemId() { return 0; }
        @Override public void moveItem(int from, int to) { items.add(to, items.remove(from)); }
        @Override public void swapItems(int from, int to) { items.set(to, items.set(from, items.get(to))); }
        @Override public void bindHolder(int index, ItemHolder holder) { holder.itemView.setTag(items.get(index)); }
        @Override public ItemHolder createHolder(ViewGroup parent) {
            View view = new View(parent.getContext());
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
        assertEquals(240, fifth.getLeft());
        assertEquals(100, fifth.getTop());
        assertEquals(240, fifth.getWidth());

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
        float x = at[0] + fifth.getWidth() / 2f, y = at[1] + fifth.getHeight() / 2f;
        View screen = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("e"), tapped);
    }
}
