/*
 * Panel fragment that hosts a GIPHY grid, a search field and a tab pager. onCreateView initialises
 * GiphyHelper and inflates the layout. onViewCreated binds the views, loads trending content for
 * the content type stored in GiphySettings, and wires the grid and search listeners, each of which
 * holds this fragment. The pager shows one placeholder ColorPageFragment per tab title. The
 * content type and media type are read from GiphySettings on every load, not kept here. showIn
 * either adds the fragment to a container or shows it again if it was already added.
 */
package com.media.editor.stickerstore.giphy;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.badlogic.utils.ColorPageFragment;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.pagination.GPHContent;
import com.giphy.sdk.ui.views.GiphyGridView;
import com.media.editor.R;
import com.media.editor.material.view.NoScrollViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

public class GiphyPanelFragment extends Fragment {
    /**
     * Content types listed in the same order as the tab titles built in the constructor.
     */
    GPHContentType[] contentTypes = {
            GPHContentType.recents,
            GPHContentType.gif,
            GPHContentType.sticker,
            GPHContentType.text,
            GPHContentType.emoji
    };
    /**
     * gridView, rootView and searchInput are bound in onViewCreated and are null before that.
     * applySearch, loadTrending and hideKeyboard therefore must not run earlier.
     */
    GiphyGridView gridView;
    ConstraintLayout rootView;
    EditText searchInput;

    /**
     * Created in the constructor and handed to the grid in onViewCreated to supply loading
     * placeholders.
     */
    private com.giphy.sdk.ui.GiphyLoadingProvider loadingProvider;
    private ColorStateList unselectedColors;
    /**
     * Set by initTabColors: white when the tab is selected, otherwise a fixed ARGB value.
     */
    private ColorStateList selectedColors;
    /**
     * Tab titles. The adapter receives this same list, so its size sets the page count.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();


    /**
     * Fills the five tab titles and creates the loading provider at construction time, before any
     * view exists.
     */
    public GiphyPanelFragment() {
        tabTitles.add("recents");
        tabTitles.add("gif");
        tabTitles.add("sticker");
        tabTitles.add("text");
        tabTitles.add("emoji");


        loadingProvider = new PanelDrawableProvider(this);
    }

    /**
     * Empty or null text shows trending content for the current content type. Other text searches
     * with the current media type at pg13 rating. The search branch does nothing when gridView or
     * GPHContent.Companion is null.
     */
    final void applySearch() {
        if (searchInput.getText() == null || searchInput.getText().toString().equals("")) {
            loadTrending();
        } else if (gridView != null) {
            if (GPHContent.Companion == null) {
                return;
            }
            gridView.setContent(GPHContent.Companion.searchQuery(searchInput.getText().toString(), GiphySettings.getMediaType(), RatingType.pg13));
        }
    }

    private void initTabColors() {
        int[][] colorState = {
                {android.R.attr.state_selected},
                new int[0]};
        // ColorStateList picks the first matching state set. state_selected gives the first
        // colour, and the empty set matches every other state.
        this.selectedColors = new ColorStateList(colorState, new int[]{Color.WHITE, -2130706433});
    }

    /**
     * Chooses the column count and content from the content type stored in GiphySettings. Gif and
     * text use 2 columns, sticker and recents use 3, and emoji uses 5; all of them use padding 20.
     * A type matching no branch leaves the grid unchanged.
     */
    private void loadTrending() {
        if (GiphySettings.getContentType() == GPHContentType.gif) {
            gridView.setSpanCount(2);
            gridView.setCellPadding(20);
            gridView.setFixedSizeCells(GiphySettings.isFixedSizeCells());
            gridView.setContent(GPHContent.Companion.getTrendingGifs());
        } else if (GiphySettings.getContentType() == GPHContentType.sticker) {
            gridView.setSpanCount(3);
            gridView.setCellPadding(20);
            gridView.setFixedSizeCells(GiphySettings.isFixedSizeCells());
            gridView.setContent(GPHContent.Companion.getTrendingStickers());
        } else if (GiphySettings.getContentType() == GPHContentType.text) {
            gridView.setSpanCount(2);
            gridView.setCellPadding(20);
            gridView.setFixedSizeCells(GiphySettings.isFixedSizeCells());
            gridView.setContent(GPHContent.Companion.getTrendingText());
        } else if (GiphySettings.getContentType() == GPHContentType.emoji) {
            gridView.setSpanCount(5);
            gridView.setCellPadding(20);
            gridView.setFixedSizeCells(GiphySettings.isFixedSizeCells());
            gridView.setContent(GPHContent.Companion.getEmoji());
        } else if (GiphySettings.getContentType() == GPHContentType.recents) {
            gridView.setSpanCount(3);
            gridView.setCellPadding(20);
            gridView.setFixedSizeCells(GiphySettings.isFixedSizeCells());
            gridView.setContent(GPHContent.Companion.getRecents());
        }

    }

    /**
     * Disables typing in search when the media type is emoji, then reloads trending content. This
     * class never re-enables the input.
     */
    private void updateForContentType() {
        if (GiphySettings.getMediaType() == MediaType.emoji) {
            searchInput.setEnabled(false);
        }
        loadTrending();
        if (GiphySettings.getContentType() == GPHContentType.gif) {
        }
    }

    // --- keyboard
    final void hideKeyboard() {
        // Uses the search field's window token, so it works only after onViewCreated has bound
        // searchInput.
        InputMethodManager inputMethodManager = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // GiphyHelper is initialised with the activity before the layout holding the GIPHY grid is
        // inflated.
        GiphyHelper.init(getActivity());

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.gif_grid_view,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        rootView =(ConstraintLayout)view;
        gridView =  rootView.findViewById(R.id.gifsGridView);
        searchInput = rootView.findViewById(R.id.searchInput);
        gridView.setDirection(LinearLayout.VERTICAL);
        // The initial span count comes from settings, but loadTrending just below resets it for
        // each content type.
        gridView.setSpanCount(GiphySettings.getSpanCount());
        gridView.setCellPadding(20);
        gridView.setFixedSizeCells(GiphySettings.isFixedSizeCells());
        gridView.setShowCheckeredBackground(GiphySettings.isCheckeredBackground());
        loadTrending();
        // updateForContentType calls loadTrending again, so trending content is set twice while
        // the view is created.
        updateForContentType();
        // Asks the window to show the keyboard and resize content around it. This affects the
        // whole activity window, not just this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        gridView.setCallback(new PanelMediaSelectListener(this));
        gridView.setSearchCallback(new PanelGifViewCallback(this));
        gridView.setGiphyLoadingProvider(loadingProvider);
        searchInput.setOnEditorActionListener(new PanelEditorActionListener(this));

        searchInput.addTextChangedListener(new PanelSearchTextWatcher(this));


        NoScrollViewPager viewPager = rootView.findViewById(R.id.viewPager);
        SmartTabLayout typeSmartTabLayout = rootView.findViewById(R.id.smartTablayout);


        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        GiphyPagerAdapter adapter = new GiphyPagerAdapter(getContext(), getChildFragmentManager(),tabTitles);
        viewPager.setNoScroll(true);
        viewPager.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // Bound after setAdapter so the tab layout can build its tabs from the adapter's titles.
        typeSmartTabLayout.setViewPager(viewPager);

        viewPager.setCurrentItem(0, false);
        viewPager.setBackgroundColor(0x990000FF);
        viewPager.setPageMargin(0);
        viewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
        // Keeps up to two pages on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new PanelPageChangeListener(this, viewPager));


        int[][] colorState = {
                {android.R.attr.state_selected},
                new int[0]};

        // Selected tabs draw black text. The empty state set matches every other tab, which draws
        // red.
        typeSmartTabLayout.setDefaultTabTextColor(new ColorStateList(colorState, new int[]{Color.BLACK, Color.RED}));




    }


    /**
     * Shows the fragment if it is already added, otherwise adds it into layoutId. Both cases use
     * the bottom enter and exit animations.
     */
    public void showIn(FragmentManager manager, int layoutId) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter,
                R.anim.dialog_edit_bottom_exit);
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(layoutId, this);
        }
        // commitAllowingStateLoss lets this run after state is saved, but the change is lost if
        // the activity is later restored.
        transaction.commitAllowingStateLoss();
    }



    /**
     * The page count follows the titles list. Each page is a new ColorPageFragment labelled with
     * its index; page 0 gets one colour and every other page a second.
     */
    class GiphyPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> titles = new ArrayList<>();

        public GiphyPagerAdapter(Context context, FragmentManager fm, ArrayList<String> tabItems) {
            super(fm);
            this.titles = tabItems;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {

            ColorPageFragment fragment = new ColorPageFragment("" + position,
                    position == 0 ? 0x99FF0000: 0x9900FF00);
            return fragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // An index outside titles yields an empty title instead of an exception.
            try {
                return titles.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);

        }
    }



}
