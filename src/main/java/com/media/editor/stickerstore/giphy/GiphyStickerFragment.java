/*
 * Shows one Giphy content-type tab as a grid. The owner calls init with the tab position, dialog
 * and tab data; Android then inflates the layout, and onViewCreated wires the swipe layout, grid
 * callbacks and loading provider before applyGridSettings sizes the grid for the content type.
 * Nothing is fetched at creation: loadLazyData fetches the trending feed for the tab's type once,
 * and onRefresh fetches it again. The tab's content type sets both the grid layout and which feed
 * and analytics event are used, while GiphySettings supplies the shared display flags.
 */
package com.media.editor.stickerstore.giphy;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.pagination.GPHContent;
import com.giphy.sdk.ui.views.GiphyGridView;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.EventLogger;

public class GiphyStickerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment.
     */
    private Handler handler = new Handler();
    GiphyGridView gridView;
    int position;
    GiphyTab gifTypeData;
    GifDialogFragment dialog;
    /**
     * Set by the first loadLazyData call, so the feed is requested only once per fragment
     * instance; onRefresh reloads without touching it.
     */
    private boolean lazyDataLoaded = false;
    Runnable loadTask = new ContentUpdateLogger(this);
    private com.giphy.sdk.ui.GiphyLoadingProvider loadingProvider = new SpinnerLoadingProvider(this);
    private TextView hintView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gif_grid_view_item, container, false);
        // Tags the root view with the tab position and, under tag_fragment, with this fragment, so
        // code that holds the view can find both. init must run before inflation, or the tag reads
        // view0.
        view.setTag("view" + position);
        view.setTag(R.id.tag_fragment, this);
        return view;
    }

    public void init(int position, GifDialogFragment dialog, GiphyTab gifTypeData) {
        this.position = position;
        this.dialog = dialog;
        this.gifTypeData = gifTypeData;
    }

    private SwipeRefreshLayout refreshLayout;
    @Override
    public void onRefresh() {
        // Hides the spinner at once instead of waiting for the new content, then reloads the feed.
        refreshLayout.setRefreshing(false);
        loadContent();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hintView = view.findViewById(R.id.hint);
        refreshLayout = view.findViewById(R.id.nSwipeRefreshLayout);
        // Pull-to-refresh is disabled here, so onRefresh fires only if the layout is enabled
        // elsewhere.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        //init swipe refresh layout
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_blue_bright);
        // The 70 dp trigger distance is converted to pixels for the current screen density.
        refreshLayout.setDistanceToTriggerSync(Tools.dp2px(MediaApplication.getAppContext(), 70.0F));// in dips
        refreshLayout.setProgressBackgroundColor(R.color.white);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        gridView = view.findViewById(R.id.gifsGridView);
        gridView.setDirection(1);
        gridView.setShowCheckeredBackground(GiphySettings.isCheckeredBackground());
        gridView.setCallback(new StickerSelectListener(this));
        gridView.setSearchCallback(new StickerViewListener(this));
        gridView.setGiphyLoadingProvider(loadingProvider);
        // Must run after gridView is found above, because it configures that view.
        applyGridSettings();
        handler.postDelayed( new AdapterUpdateTask(this), 300L);
    }

    /**
     * Every type gets cell padding 20 and the shared fixed-size flag. Emoji uses 5 columns and the
     * other types use 3. A type that matches no branch keeps the grid's defaults.
     */
    private void applyGridSettings() {
        Logger2.i("210616g-GifDialogFragment-setParameter-mGifTypeData.hGPHContentType->"+gifTypeData.contentType);
        if (gifTypeData.contentType == GPHContentType.gif) {
            gridView.setSpanCount(3);
            gridView.setCellPadding(20);
            gridView.setFixedSizeCells(GiphySettings.isFixedSizeCells());
        } else if (gifTypeData.contentType == GPHContentType.sticker) {
            gridView.setSpanCount(3);
            gridView.setCellPadding(20);
            gridView.setFixedSizeCells(GiphySettings.isFixedSizeCells());
        } else if (gifTypeData.contentType == GPHContentType.text) {
            gridView.setSpanCount(3);
            gridView.setCellPadding(20);
            gridView.setFixedSizeCells(GiphySettings.isFixedSizeCells());
        } else if (gifTypeData.contentType == GPHContentType.emoji) {
            gridView.setSpanCount(5);
            gridView.setCellPadding(20);
            gridView.setFixedSizeCells(GiphySettings.isFixedSizeCells());
        } else if (gifTypeData.contentType == GPHContentType.recents) {
            gridView.setSpanCount(3);
            gridView.setCellPadding(20);
            gridView.setFixedSizeCells(GiphySettings.isFixedSizeCells());
            // For recents with nothing stored, shows the hint; nothing here hides it again once
            // recents exist.
            if(com.giphy.sdk.ui.GPHRecents.getCount() == 0){
                hintView.setVisibility(View.VISIBLE);
                hintView.setText("No recent GIFs found. Select other media type to click them.");
            }
        }
    }

    /**
     * Picks the trending feed for the tab's type and logs one analytics event per type. Recents
     * loads without an event, and any other type loads nothing.
     */
    private void loadContent(){
        Logger2.i("210616g-GifDialogFragment-setTrendingQuery-mGifTypeData.hGPHContentType->"+gifTypeData.contentType);
        if (gifTypeData.contentType == GPHContentType.gif) {
            gridView.setContent(GPHContent.Companion.getTrendingGifs());
            EventLogger.logEvent("ve_video_giphy_gif");
        } else if (gifTypeData.contentType == GPHContentType.sticker) {
            gridView.setContent(GPHContent.Companion.getTrendingStickers());
            EventLogger.logEvent("ve_video_giphy_sticker");
        } else if (gifTypeData.contentType == GPHContentType.text) {
            gridView.setContent(GPHContent.Companion.getTrendingText());
            EventLogger.logEvent("ve_video_giphy_text");
        } else if (gifTypeData.contentType == GPHContentType.emoji) {
            gridView.setContent(GPHContent.Companion.getEmoji());
            EventLogger.logEvent("ve_video_giphy_emoji");
        } else if (gifTypeData.contentType == GPHContentType.recents) {
            gridView.setContent(GPHContent.Companion.getRecents());
        }
    }

    public void loadLazyData(){
        Logger2.i("210616g-GifDialogFragment-dealLazyData-LazyDataMark->" + lazyDataLoaded+"-mGifTypeData.hGPHContentType->"+gifTypeData.contentType);
        // The first call loads and sets the flag; every later call does nothing.
        if(lazyDataLoaded == false){
            lazyDataLoaded = true;
            loadContent();
        }
    }

    /**
     * Returns a new LongPressGifInvoker bound to this fragment on each call.
     */
    public kotlin.jvm.functions.Function2<? super com.giphy.sdk.ui.universallist.SmartItemData, ? super Integer, kotlin.Unit> getLongPressAction() {
        return new LongPressGifInvoker(this);
    }
}
