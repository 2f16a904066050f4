package com.giphy.sdk.ui.pagination;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.ui.GPHRecents;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): what a grid shows: a trending feed, a search, or the recently picked media.
 * There is no GIF service here, so only the recents have items.
 */
public class GPHContent {
    public static final Companion Companion = new Companion();

    private final MediaType mediaType;
    private final String searchQuery;
    private final boolean recents;

    GPHContent(MediaType mediaType, String searchQuery, boolean recents) {
        this.mediaType = mediaType;
        this.searchQuery = searchQuery;
        this.recents = recents;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    /** The items this content holds now. */
    public List<Media> loadItems() {
        return recents ? GPHRecents.getMedia() : Collections.<Media>emptyList();
    }

    public static final class Companion {
        Companion() {
        }

        public GPHContent getTrendingGifs() {
            return new GPHContent(MediaType.gif, null, false);
        }

        public GPHContent getTrendingStickers() {
            return new GPHContent(MediaType.sticker, null, false);
        }

        public GPHContent getTrendingText() {
            return new GPHContent(MediaType.text, null, false);
        }

        public GPHContent getEmoji() {
            return new GPHContent(MediaType.emoji, null, false);
        }

        public GPHContent getRecents() {
            return new GPHContent(MediaType.gif, null, true);
        }

        public GPHContent searchQuery(String query, MediaType mediaType, RatingType rating) {
            return new GPHContent(mediaType, query, false);
        }
    }
}
