/*
 * Activity version of the Giphy grid screen: onCreate sets the grid layout, configures the grid
 * from GiphySettings, loads trending content and wires selection, search-grid, editor and text
 * listeners. search queries for non-empty text with a pg13 rating and otherwise reloads the
 * trending feed for the configured content type. Loading placeholders come from a
 * GiphyDrawableProvider made in the constructor.
 */
package com.media.editor.stickerstore.giphy;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.pagination.GPHContent;
import com.giphy.sdk.ui.views.GiphyGridView;
import com.media.editor.R;

public class MyGridViewActivity extends AppCompatActivity {

    GiphyGridView gridView;

    ConstraintLayout parentLayout;

    EditText searchInput;
    private com.giphy.sdk.ui.GiphyLoadingProvider loadingProvider;

    public MyGridViewActivity() {
        // Created before onCreate runs and handed to the grid there.
        loadingProvider = new GiphyDrawableProvider(this);
    }

    /**
     * Uses searchInput, so it may only run after onCreate has bound the views.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Example: text "cat" replaces the grid's content with a search for cat under the configured
     * media type; clearing the box reloads trending content instead. The search branch is skipped
     * while the grid is unbound.
     */
    final void search() {
        if (searchInput.getText() != null && !searchInput.getText().toString().equals("")) {
            if (gridView != null) {
                GPHContent.Companion companion = GPHContent.Companion;
                if (companion != null) {
                    com.giphy.sdk.ui.pagination.GPHContent gphContent = companion.searchQuery(
                            searchInput.getText().toString(),
                            GiphySettings.getMediaType(),
                            RatingType.pg13);
                    gridView.setContent(gphContent);
                }
            }
        } else {
            loadTrendingContent();
        }
    }

    /**
     * Only the five listed content types change the grid; any other type leaves its content as it
     * was.
     */
    private void loadTrendingContent() {
        if (GiphySettings.getContentType() == GPHContentType.gif) {
            gridView.setContent(GPHContent.Companion.getTrendingGifs());
        } else if (GiphySettings.getContentType() == GPHContentType.sticker) {
            gridView.setContent(GPHContent.Companion.getTrendingStickers());
        } else if (GiphySettings.getContentType() == GPHContentType.text) {
            gridView.setContent(GPHContent.Companion.getTrendingText());
        } else if (GiphySettings.getContentType() == GPHContentType.emoji) {
            gridView.setContent(GPHContent.Companion.getEmoji());
        } else if (GiphySettings.getContentType() == GPHContentType.recents) {
            gridView.setContent(GPHContent.Companion.getRecents());
        }
    }

    /**
     * Emoji media disables the search box, then the trending feed is loaded again.
     */
    private void setupContent() {
        if (GiphySettings.getMediaType() == MediaType.emoji) {
            searchInput.setEnabled(false);
        }
        loadTrendingContent();
        GPHContentType type = GiphySettings.getContentType();
        GPHContentType gif = GPHContentType.gif;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        // GiphyHelper is initialised before the layout is set and the grid configured.
        GiphyHelper.init(this);
        setContentView(R.layout.gif_grid_view);

        // parentView, gifsGridView and searchInput must all exist in gif_grid_view.
        parentLayout = findViewById(R.id.parentView);
        gridView = findViewById(R.id.gifsGridView);
        searchInput = findViewById(R.id.searchInput);
        // Direction and padding are fixed values; span count, fixed-size cells and checkered
        // background follow GiphySettings.
        gridView.setDirection(1);
        gridView.setSpanCount(GiphySettings.getSpanCount());
        gridView.setCellPadding(20);
        gridView.setFixedSizeCells(GiphySettings.isFixedSizeCells());
        gridView.setShowCheckeredBackground(GiphySettings.isCheckeredBackground());

        loadTrendingContent();
        setupContent();
        // Each callback and listener receives this activity.
        gridView.setCallback(new MyGridMediaSelectListener(this));
        gridView.setSearchCallback(new GiphyViewCallback(this));
        gridView.setGiphyLoadingProvider(loadingProvider);
        searchInput.setOnEditorActionListener(new MyGridEditorActionListener(this));
        searchInput.addTextChangedListener(new MyGridSearchTextWatcher(this));
    }
}
