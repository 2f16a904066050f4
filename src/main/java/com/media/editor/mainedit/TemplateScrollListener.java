/*
 * Reacts to scrolling of the template grid in two stages. While the list moves, onScrolled sums
 * the vertical deltas into scrollDistance and invokes the fragment's gapCheckMethod on the layout
 * manager. When the list settles, onScrollStateChanged uses that sum to tell downward from upward
 * scrolling. It then has preloadCenterItem mark the template nearest the list's on-screen center,
 * or two on a tie, for GIF playback. Last, it picks one native ad from the "template_list"
 * placement for the slot in view, throttled by the last requested slot and by per-ad load times in
 * loadTimes.
 */
package com.media.editor.mainedit;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.settings.AdsConfig;

import co.talmevel.lib.ad.AdShow;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.nativead.AdmobNativeAd;
import co.talmevel.lib.ad.pangle.PangleNativeAd;
import co.talmevel.lib.ad.util.AdExceptionLogger;
import co.talmevel.lib.ad.util.AdLogger;

import com.media.editor.util.ScreenUtils;
import com.media.editor.video.template.TemplateData;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class TemplateScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Index into the placement's ad list of the most recent load request.
     */
    private int lastLoadedIndex = -1;
    /**
     * Slot number, after the downward +1, of the last load request.
     */
    private int lastRequestedIndex = -1;
    final TemplateCategoryFragment fragment;
    /**
     * Maps an ad-list index to the System.currentTimeMillis() of its last load, for the 30-second
     * throttle.
     */
    HashMap<Integer, Long> loadTimes = new HashMap<Integer, Long>();
    /**
     * Sum of dy since the last idle state; a positive value means the list moved toward later
     * items.
     */
    private int scrollDistance;

    TemplateScrollListener(TemplateCategoryFragment fragment) {
        this.fragment = fragment;
        scrollDistance = 0;
    }

    /**
     * Returns the largest per-span position; element 0 is read first, so the array must have at
     * least one entry.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Returns the smallest per-span position, with the same non-empty requirement as findMax.
     */
    private int findMin(int[] firstPositions) {
        int min = firstPositions[0];
        for (int value : firstPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    /**
     * 检测中心开播放
     */
    public void preloadCenterItem(@NotNull RecyclerView view) {
        // Skips all marking when the isPlayGif config flag is set; only a
        // StaggeredGridLayoutManager is handled, scanning from the lowest first-visible to the
        // highest last-visible position across spans.
        if (AdsConfig.getInstance().isPlayGif()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            int maxPosition = findMax(lastPositions);
            int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
            int minPosition = findMin(firstPositions);
            // A minDis of -1 means no candidate yet; minDisPos stays 0 when no ItemViewHolder is
            // found, so template 0 is then marked.
            int minDis = -1;
            int minDisPos = 0;


            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Target line: the RecyclerView's top on screen plus half the screen height below it,
            // e.g. top 200 on a 2000-pixel screen gives 200 + 1800 / 2 = 1100.
            int outrcentgerY = location[1] + (ScreenUtils.getScreenHeight(fragment.getContext())-location[1])/2;
            // Position of a later item tied with the current minimum distance, so two items can be
            // marked at once.
            int secIndex = -1;
            for (int i = minPosition;i <= maxPosition;i++) {
                RecyclerView.ViewHolder viewHolder = view.findViewHolderForAdapterPosition(i);
                // Positions without a bound holder and holders of other types are skipped.
                if (null != viewHolder && viewHolder instanceof TemplateCategoryFragment.TemplateAdapter.ItemViewHolder) {
                    TemplateCategoryFragment.TemplateAdapter.ItemViewHolder itemViewHolder = (TemplateCategoryFragment.TemplateAdapter.ItemViewHolder) viewHolder;
                    int[] location2 = new int[2];
                    itemViewHolder.itemView.getLocationOnScreen(location2);
                    int centerY2 = location2[1] + itemViewHolder.itemView.getHeight()/2;
                    // The first item found is taken without the bounds and isAd checks that later
                    // items must pass.
                    if (minDis == -1) {
                        minDis = Math.abs(outrcentgerY - centerY2);
                        minDisPos = i;
                    } else {
                        if (fragment.templates.size() <= i) {
                            continue;
                        }
                        TemplateData templateData = fragment.templates.get(i);
                        if (templateData == null || templateData.isAd) {
                            continue;
                        }
                        // Farther items are skipped; an equal distance records this position as
                        // the tie partner without moving minDisPos.
                        if (minDis <= Math.abs(outrcentgerY - centerY2)) {
                            if (minDis == Math.abs(outrcentgerY - centerY2)) {
                                secIndex = i;
                                minDis = Math.abs(outrcentgerY - centerY2);
                            }
                            continue;
                        }
                        minDis = Math.abs(outrcentgerY - centerY2);
                        minDisPos = i;
                    }
                }
            }
            // Clears every flag so that only the items chosen in this pass stay marked.
            if (fragment.templates.size() > 0) {
                for (TemplateData templateData : fragment.templates) {
                    templateData.isPlayGif = false;
                }
            }
            if (minDisPos < fragment.templates.size()) {
                fragment.templates.get(minDisPos).isPlayGif = true;
                fragment.adapter.notifyDataSetChanged();
            }
            // A tie recorded before a nearer item was found has a smaller position than minDisPos,
            // so the greater-than check drops it.
            if (secIndex != -1 && secIndex > minDisPos && secIndex < fragment.templates.size()) {
                fragment.templates.get(secIndex).isPlayGif = true;
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the settled state triggers marking and ad loading.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            boolean scroll2Bottom = false;
            if (scrollDistance > 0) {
                //down scroll
                scroll2Bottom = true;
            }
            // Reset so that the next gesture's direction is measured from zero.
            scrollDistance = 0;
            int pos = 0;
            if (scroll2Bottom) {
                int maxPosition = 0;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
                    int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    maxPosition = findMax(lastPositions);
                }

                // Ads occupy groups of eight positions after adStartIndex + 1; e.g. adStartIndex 3
                // and last visible 21 give (21 - 4) / 8 = 2, while a last visible position at or
                // before adStartIndex + 1 gives -1.
                if (maxPosition > fragment.adStartIndex + 1) {
                    pos = ((maxPosition - fragment.adStartIndex - 1)/8);
                } else {
                    pos = -1;
                }
            } else {
                int minPosition  = 0;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
                    int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
                    minPosition = findMin(firstPositions);
                }
                // Integer division truncates toward zero, so a first visible position up to seven
                // below adStartIndex + 1 still gives 0, e.g. adStartIndex 3 and first visible 0
                // give -4 / 8 = 0.
                pos = (minPosition - fragment.adStartIndex - 1)/8;
            }
            // GIF marking runs on every idle state, whether or not any ads are configured.
            preloadCenterItem(recyclerView);
            // The ad list is rebuilt from the "template_list" placement on each idle state; an
            // empty list means nothing is loaded.
            List<BaseAd> templateFullAds2 = new AdShow.AdShowBuilder(fragment.getActivity())
                    .setAdOption(AdExceptionLogger.getAdOption(fragment.getContext()))
                    .setPlacement("template_list")
                    .build().getAds();
            if (templateFullAds2.size() > 0) {
                // Downward scrolling targets the next slot, so a downward pos of -1 becomes 0 and
                // ad 0 is loaded.
                pos = pos + (scroll2Bottom ? 1 : 0); //scroll down: loading next
                // Slots cycle through the ads, e.g. slot 5 with 3 ads gives index 2; Java's
                // remainder keeps the sign of pos, so a negative slot that is not a multiple of
                // the list size gives a negative index and the method returns.
                int adIndex = pos % templateFullAds2.size();
                if (adIndex < 0) {
                    return;
                }
                // Repeated idle states on the same slot request nothing new.
                if (lastRequestedIndex == pos) {
                    return;
                }
                // The throttle is keyed by ad index, not slot, so different slots that map to the
                // same ad share one 30-second window.
                Long lastRequestTime = loadTimes.get(adIndex);
                if (null != lastRequestTime && System.currentTimeMillis() - lastRequestTime < 30_000) {
                    return;
                }
                // Both indices are recorded before the type check, so an ad of any other type
                // still marks the slot as requested although nothing is loaded and no time is
                // stored.
                lastRequestedIndex = pos;
                lastLoadedIndex = adIndex;
                if (templateFullAds2.get(adIndex) instanceof AdmobNativeAd) {
                    AdmobNativeAd admobNativeAd = (AdmobNativeAd) templateFullAds2.get(adIndex);
                    admobNativeAd.loadAd(true);
                    loadTimes.put(adIndex, System.currentTimeMillis());
                    AdLogger.info("kc3", "laod pos:" + adIndex);
                } else if (templateFullAds2.get(adIndex) instanceof PangleNativeAd) {
                    PangleNativeAd admobNativeAd = (PangleNativeAd) templateFullAds2.get(adIndex);
                    admobNativeAd.ensureMainHandler();
                    loadTimes.put(adIndex, System.currentTimeMillis());
                    AdLogger.info("kc3", "laod pos:" + adIndex);
                }
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy is positive when content moves toward later items, so the sign of the sum gives the
        // gesture's direction at idle.
        scrollDistance = scrollDistance + dy;
        // The fragment's reflected method is invoked with no arguments on the current layout
        // manager after every scroll step; any failure is only printed, so scrolling goes on.
        if (null != fragment.gapCheckMethod) {
            try {
                fragment.gapCheckMethod.invoke(recyclerView.getLayoutManager());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
