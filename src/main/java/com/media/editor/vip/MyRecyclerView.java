/*
 * RecyclerView subclass that logs each layout pass, each scrollBy call and each setScrollX value,
 * then hands the call unchanged to the base class. It adds no behaviour of its own, so it can be
 * used anywhere a RecyclerView is used.
 */
package com.media.editor.vip;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger2.i("210425p-MyRecyclerView-onLayout->");
        // Logging happens before delegation, so each log line marks the start of a call, not its
        // completion.
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void scrollBy(int x, int y) {
        Logger2.i("210425p-MyRecyclerView-scrollBy-x->"+x);
        super.scrollBy(x, y);
    }

    @Override
    public void setScrollX(int value) {
        Logger2.i("210425p-MyRecyclerView-setScrollX-value->"+value);
        // The value is forwarded to setScrollX.
        super.setScrollX(value);
    }
}
