/*
 * Fragment that hosts a Giphy grid with a search box: onViewCreated binds the views, configures
 * the grid from GiphySettings, loads trending content and attaches listeners. Typing and editor
 * search actions route back into performSearch, which queries for non-empty text and otherwise
 * falls back to loadTrendingContent for the configured content type. show adds or reveals the
 * fragment in a container with bottom enter and exit animations. The nested pager adapter maps
 * every position onto the contentTypes array by modulo.
 */
package com.media.editor.stickerstore.giphy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.pagination.GPHContent;
import com.giphy.sdk.ui.views.GiphyGridView;
import com.media.editor.R;
import com.media.editor.video.template.TemplateVpFragmentItem;

public class GiphyGridFragment extends Fragment {

    /**
     * Content tabs in order; the pager adapter's count and its position wrap-around both come from
     * this array's length, five here.
     */
    GPHContentType[] contentTypes;

    GiphyGridView gridView;

    ConstraintLayout rootLayout;

    EditText searchInput;
    /**
     * Created in the constructor and handed to the grid in onViewCreated; it supplies no loading
     * drawable.
     */
    private com.giphy.sdk.ui.GiphyLoadingProvider loadingProvider;

    public GiphyGridFragment() {
        contentTypes = new GPHContentType[]{
                GPHContentType.recents,
                GPHContentType.gif,
                GPHContentType.sticker,
                GPHContentType.text,
                GPHContentType.emoji,
        };
        loadingProvider = new EmptyLoadingProvider(this);
    }

    /**
     * Called by the text watcher on every change and by the editor action listener. Null or empty
     * text reloads trending content instead of searching; for example clearing the box to "" shows
     * the trending feed for the configured content type. Search results use the configured media
     * type and a pg13 rating.
     */
    final void performSearch() {
        if (searchInput.getText() != null && !searchInput.getText().toString().equals("")) {
            // The search branch is skipped while the grid is unbound.
            if (gridView != null) {
                GPHContent.Companion giphyContent = GPHContent.Companion;
                if (giphyContent != null) {
                    GPHContent gphContent = giphyContent.searchQuery(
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
     * Picks the trending feed matching GiphySettings' content type; a type outside these five
     * leaves the grid's current content as it was.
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
     * Disables the search box when the media type is emoji, then loads the trending feed again.
     */
    private void setupContent() {
        if (GiphySettings.getMediaType() == MediaType.emoji) {
            searchInput.setEnabled(false);
        }
        loadTrendingContent();
        GPHContentType type = GiphySettings.getContentType();
        GPHContentType gif = GPHContentType.gif;
    }

    /**
     * Needs onViewCreated to have run, since it uses rootLayout's context and searchInput's window
     * token.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) rootLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // GiphyHelper is initialised with the host activity before the layout is inflated.
        GiphyHelper.init(getActivity());
        return inflater.inflate(R.layout.gif_grid_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated layout's root must be a ConstraintLayout; the grid and search box are
        // looked up inside it.
        rootLayout = (ConstraintLayout) view;
        gridView = rootLayout.findViewById(R.id.gifsGridView);
        searchInput = rootLayout.findViewById(R.id.searchInput);
        // Direction and cell padding are fixed values, while span count, fixed-size cells and
        // checkered background follow GiphySettings; all are set before any content is loaded.
        gridView.setDirection(1);
        gridView.setSpanCount(GiphySettings.getSpanCount());
        gridView.setCellPadding(20);
        gridView.setFixedSizeCells(GiphySettings.isFixedSizeCells());
        gridView.setShowCheckeredBackground(GiphySettings.isCheckeredBackground());

        loadTrendingContent();
        setupContent();
        // The editor listener and text watcher both call back into performSearch, so search starts
        // working only after these lines.
        gridView.setCallback(new ListActionListener(this));
        gridView.setSearchCallback(new GifViewListener(this));
        gridView.setGiphyLoadingProvider(loadingProvider);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * @param manager FragmentManager
     * @param id      容器id
     */
    public void show(FragmentManager manager, int id) {
        // An already added fragment is only shown again, otherwise it is added to the container
        // with the given id; commitAllowingStateLoss lets this run even after the host has saved
        // its state.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(id, this);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Pager adapter sized to contentTypes; each incoming position is reduced modulo that length
     * before use.
     */
    public class GifPagerAdapter extends FragmentPagerAdapter {

        private TemplateVpFragmentItem cachedTemplateItem;
        public TemplateVpFragmentItem templateItem;

        /**
         * Example: with five content types, position 7 maps to 2 and position 5 maps to 0; a
         * negative position stays negative under Java's %.
         */
        public int getRealPosition(int position) {
            return position % contentTypes.length;
        }

        public GifPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return contentTypes.length;
        }

        @Override
        public Fragment getItem(int position) {
            // An index inside 0..count-1 after reduction yields null here, and any other index
            // yields a new empty Fragment.
            position = getRealPosition(position);
            com.badlogic.utils.Logger2.i("gif06", "FragmentAdapter-getItem-position->" + position);
            if (position >= 0 && position < getCount()) {
                return null;
            }
            return new Fragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast means the fragments this adapter hands out must be GiphyStickerFragment
            // instances.
            return (GiphyStickerFragment) super.instantiateItem(container, getRealPosition(position));
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Passes the reduced position so the primary item matches the one instantiated at that
            // slot.
            super.setPrimaryItem(container, getRealPosition(position), object);
        }
    }
}
