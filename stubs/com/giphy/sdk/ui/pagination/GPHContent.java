package com.giphy.sdk.ui.pagination;

import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Images;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.ui.GPHRecents;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): what a grid shows: a trending feed, a search, or the recently picked media.
 * The feeds and searches ask the GIF search call of the backend replacement on this machine (gifs/search under the
 * "backend.url" system property); without it they hold no items. The recents are kept on the device.
 */
public class GPHContent {
    public static final Companion Companion = new Companion();

    /** System property with the base URL of the server that answers gifs/search. */
    public static final String URL_PROPERTY = "backend.url";
    /**
     * Each load here asks for one page of at most 25 items with no offset, whereas the SDK's
     * content pages on through the results as the grid scrolls.
     */
    private static final int LIMIT = 25;

    private final MediaType mediaType;
    private final String searchQuery;
    private final RatingType rating;
    private final boolean recents;

    GPHContent(MediaType mediaType, String searchQuery, RatingType rating, boolean recents) {
        this.mediaType = mediaType;
        this.searchQuery = searchQuery;
        this.rating = rating;
        this.recents = recents;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    /** The items this content holds now; a feed or search asks the service, so call it off the main thread. */
    public List<Media> loadItems() {
        if (recents) {
            return GPHRecents.getMedia();
        }
        String base = System.getProperty(URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            return Collections.emptyList();
        }
        try {
            StringBuilder url = new StringBuilder(base).append(base.endsWith("/") ? "" : "/").append("gifs/search?type=").append(mediaType.name())
                    .append("&limit=").append(LIMIT);
            if (searchQuery != null) {
                url.append("&q=").append(URLEncoder.encode(searchQuery, "UTF-8"));
            }
            if (rating != null) {
                url.append("&rating=").append(rating.name());
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return Collections.emptyList();
                }
                return parse(new JSONObject(read(connection.getInputStream())).optJSONArray("data"));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static List<Media> parse(JSONArray data) {
        List<Media> items = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            JSONObject images = item == null ? null : item.optJSONObject("images");
            if (images == null) {
                continue;
            }
            String id = item.optString("id");
            MediaType type;
            try {
                type = MediaType.valueOf(item.optString("type"));
            } catch (IllegalArgumentException e) {
                type = MediaType.gif;
            }
            // Only the original and downsized_medium renditions are kept here, while the SDK's
            // Images carries many more renditions of each item.
            items.add(new Media(id, type, item.optString("title"),
                    new Images(image(id, images.optJSONObject("original")), image(id, images.optJSONObject("downsized_medium")))));
        }
        return items;
    }

    private static Image image(String id, JSONObject rendition) {
        if (rendition == null) {
            return new Image(id, null, null, 0, 0);
        }
        return new Image(id, rendition.optString("url", null), rendition.optString("mp4", null),
                rendition.optInt("width"), rendition.optInt("height"));
    }

    public static final class Companion {
        Companion() {
        }

        public GPHContent getTrendingGifs() {
            return new GPHContent(MediaType.gif, null, null, false);
        }

        public GPHContent getTrendingStickers() {
            return new GPHContent(MediaType.sticker, null, null, false);
        }

        public GPHContent getTrendingText() {
            return new GPHContent(MediaType.text, null, null, false);
        }

        public GPHContent getEmoji() {
            return new GPHContent(MediaType.emoji, null, null, false);
        }

        public GPHContent getRecents() {
            return new GPHContent(MediaType.gif, null, null, true);
        }

        public GPHContent searchQuery(String query, MediaType mediaType, RatingType rating) {
            return new GPHContent(mediaType, query, rating, false);
        }
    }
}
