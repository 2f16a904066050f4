/*
 * Keeps category data in memory so it can be reused: a song list and a loaded flag per category
 * id, plus the list of categories. One shared instance is created lazily and holds all of this.
 */
package com.media.editor.material.audio.music_new;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicCache {
    private HashMap<String, List<MusicSingleBean>> musicsByType = new HashMap<>();
    private HashMap<String, Boolean> loadedFlags = new HashMap<>();

    private List<MusicTypeBean> musicTypeList = new ArrayList<>();

    private static MusicCache instance;

    /**
     * The instance is created on the first call. The null test is repeated inside the class lock,
     * so two threads racing on that first call still build only one instance.
     */
    public static MusicCache getInstance() {
        if (instance == null) {
            synchronized (MusicCache.class) {
                if (instance == null) {
                    instance = new MusicCache();
                }
            }
        }
        return instance;
    }

    public boolean isLoaded(String typeId) {
        if (loadedFlags == null) {
            return false;
        }
        return loadedFlags.get(typeId);
    }

    public List<MusicTypeBean> getTypes() {
        return musicTypeList;
    }

    /**
     * A list already stored under the same id is replaced. The list reference itself is stored, so
     * later changes to it show through getMusics.
     */
    public void putMusics(String typeId, List<MusicSingleBean> musics) {
        if (musicsByType == null) {
            musicsByType = new HashMap<>();
        }
        musicsByType.put(typeId, musics);
    }

    /**
     * Returns null when nothing was stored for the id.
     */
    public List<MusicSingleBean> getMusics(String typeId) {
        if (musicsByType == null) {
            return null;
        }
        return musicsByType.get(typeId);
    }

    public void setLoaded(String typeId, boolean flag) {
        if (loadedFlags == null) {
            loadedFlags = new HashMap<>();
        }
        loadedFlags.put(typeId, flag);
    }

    public void setTypes(List<MusicTypeBean> types) {
        this.musicTypeList = types;
    }


}
