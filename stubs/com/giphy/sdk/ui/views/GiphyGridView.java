/*
 * Span count, cell padding, direction, fixed-size cells, checkered background and the loading
 * provider are only stored in this stub and no cells are drawn, whereas the SDK's grid lays out
 * and renders its media with them.
 */
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GiphyLoadingProvider;
import com.giphy.sdk.ui.pagination.GPHContent;
import com.giphy.sdk.ui.universallist.SmartGridRecyclerView;
import com.giphy.sdk.ui.universallist.SmartItemData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): a grid of media from a GPHContent. Setting the content loads its items
 * off the main thread (GPHContent asks the GIF search of the backend replacement), then shows them and reports the count to
 * the callback on the main thread; a content set later replaces one still loading. Picking a cell (selectMedia) reports it as
 * selected.
 */
public class GiphyGridView extends FrameLayout {
    private final SmartGridRecyclerView recyclerView;
    private GPHGridCallback callback;
    private GPHSearchGridCallback searchCallback;
    private GiphyLoadingProvider loadingProvider;
    private GPHContent content;
    private final List<Media> items = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int spanCount = 2;
    private int cellPadding;
    private int direction;
    private boolean fixedSizeCells;
    private boolean showCheckeredBackground;

    public GiphyGridView(Context context) {
        this(context, null);
    }

    public GiphyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new SmartGridRecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallback(GPHGridCallback callback) {
        this.callback = callback;
    }

    public void setSearchCallback(GPHSearchGridCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    public void setGiphyLoadingProvider(GiphyLoadingProvider loadingProvider) {
        this.loadingProvider = loadingProvider;
    }

    public void setContent(final GPHContent content) {
        this.content = content;
        items.clear();
        if (content == null) {
            if (callback != null) {
                callback.contentDidUpdate(0);
            }
            return;
        }
        Thread loader = new Thread(() -> {
            final List<Media> loaded = content.loadItems();
            mainHandler.post(() -> {
                if (this.content != content) {
                    return;
                }
                items.clear();
                items.addAll(loaded);
                if (callback != null) {
                    callback.contentDidUpdate(items.size());
                }
            });
        }, "gif-content");
        loader.setDaemon(true);
        loader.start();
    }

    public GPHContent getContent() {
        return content;
    }

    public List<Media> getItems() {
        return new ArrayList<>(items);
    }

    /** Picks a cell, as a tap on it does. */
    public void selectMedia(Media media) {
        if (callback != null && media != null) {
            callback.didSelectMedia(media);
        }
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setCellPadding(int cellPadding) {
        this.cellPadding = cellPadding;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setFixedSizeCells(boolean fixedSizeCells) {
        this.fixedSizeCells = fixedSizeCells;
    }

    public void setShowCheckeredBackground(boolean showCheckeredBackground) {
        this.showCheckeredBackground = showCheckeredBackground;
    }

    private Unit onLongPressGif(SmartItemData item, int position) {
        if (searchCallback != null && item != null) {
            GifView cell = new GifView(getContext());
            cell.setMedia(item.getMedia());
            searchCallback.didLongPressCell(cell);
        }
        return Unit.INSTANCE;
    }
}
