package com.giphy.sdk.ui;

import com.giphy.sdk.core.models.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): the media picked recently, newest first, without repeats.
 */
public final class GPHRecents {
    private static final int MAX = 30;
    private static final List<Media> recents = new ArrayList<>();

    private GPHRecents() {
    }

    public static synchronized void addMedia(Media media) {
        if (media == null) {
            return;
        }
        for (int i = recents.size() - 1; i >= 0; i--) {
            if (recents.get(i).getId() != null && recents.get(i).getId().equals(media.getId())) {
                recents.remove(i);
            }
        }
        recents.add(0, media);
        while (recents.size() > MAX) {
            recents.remove(recents.size() - 1);
        }
    }

    public static synchronized int getCount() {
        return recents.size();
    }

    public static synchronized List<Media> getMedia() {
        return new ArrayList<>(recents);
    }
}
