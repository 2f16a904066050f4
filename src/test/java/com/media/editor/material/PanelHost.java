package com.media.editor.material;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.media.editor.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Opens the program's main screen, and finds and taps the items of the editor's bars and pops. */
public final class PanelHost {
    private PanelHost() {
    }

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        idle(500);
        return activity;
    }

    /** Taps the item of a bar (the editor's bottom bar, a pop's list) that shows the given label. */
    public static void tap(androidx.recyclerview.widget.RecyclerView bar, String label) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (find(bar.getChildAt(i), label) != null) {
                bar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Taps the bar's item that shows the label, the bar scrolled from its start half a width at a time until it shows. */
    public static void tapItem(androidx.recyclerview.widget.RecyclerView bar, String label) {
        bar.scrollBy(-bar.computeHorizontalScrollRange(), 0);
        for (int i = 0; i < bar.getAdapter().getItemCount() && find(bar, label) == null; i++) {
            bar.scrollBy(bar.getWidth() / 2, 0);
        }
        tap(bar, label);
    }

    /** The text view in the view's tree that shows the label, or null (a hidden one, such as a separator's, shows none). */
    public static android.view.View find(android.view.View view, String label) {
        if (view instanceof android.widget.TextView) {
            return view.getVisibility() == android.view.View.VISIBLE && label.contentEquals(((android.widget.TextView) view).getText()) ? view : null;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The pop on top of the editor's pop stack (its list of actions). */
    public static androidx.recyclerview.widget.RecyclerView topPop() {
        return ((com.media.editor.pop.RecyclerPop) com.media.editor.pop.EditPopManager.getInstance().peekTop()).recyclerView;
    }

    /** The top pop's back arrow: the pop closes. */
    public static void back() {
        android.view.View back = topPop();
        while (back.findViewById(com.media.editor.R.id.ivPopBack) == null) {
            back = (android.view.View) back.getParent();
        }
        back.findViewById(com.media.editor.R.id.ivPopBack).performClick();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
