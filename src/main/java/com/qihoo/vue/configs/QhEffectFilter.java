package com.qihoo.vue.configs;

import java.util.List;

/**
 * One video effect on a clip: which engine effect, where it runs on the timeline and how strong,
 * and the effect package it came from (its playlists of filters and its picture-in-picture
 * layers). Saved in drafts with fastjson.
 */
public class QhEffectFilter {
    public QhEffect effect;
    public String name;
    public String filterName;
    public String showName;
    /** The engine filter's id once it is applied. */
    public int filterId;
    public long beginTime;
    public long endTime;
    public long defaultDuring;
    public double dbIntensity = 1;
    public boolean isVip;
    public boolean need_add;
    public String lutMap;
    public int color;
    public EffectProjectBean effectProjectBean;
    /** The sticker that shows the effect on the timeline; not saved. */
    public transient Object effectSticker;

    public double getDbIntensity() {
        return dbIntensity;
    }

    /**
     * The effect package: its folder, versions, the filters it plays on the clip and the layers
     * it lays over it. The ids are those of the engine objects made from it.
     */
    public static class EffectProjectBean {
        public String dirPath;
        public String version;
        public String android_min_version;
        public String ios_min_version;
        public long duration;
        public List<PlayListBean> playList;
        public List<PipListBean> pipList;

        /** Forgets the engine ids, so the package is applied as new objects. */
        public void resetId() {
            if (playList != null) {
                for (PlayListBean play : playList) {
                    if (play != null && play.filterBean != null) {
                        play.filterBean.id = null;
                    }
                }
            }
            if (pipList != null) {
                for (PipListBean pip : pipList) {
                    if (pip == null) {
                        continue;
                    }
                    pip.id = null;
                    if (pip.attachment_align != null) {
                        pip.attachment_align.id = null;
                    }
                }
            }
        }

        public static class PipListBean {
            public String id;
            public String item;
            public boolean loop;
            public long beginTime;
            public long endTime;
            public long orgDuration;
            public long startOffsetTime;
            public AttachmentAlignBean attachment_align;
            public LayerBlendBean layer_blend;

            public String getId() {
                return id;
            }

            public long getDuration() {
                return endTime - beginTime;
            }

            public static class AttachmentAlignBean {
                public String id;
                public String name;
                public List<AttachmentPathBean> attachment_path;

                public static class AttachmentPathBean {
                    public String type;
                    public String data;
                }
            }

            public static class LayerBlendBean {
                public String type;
                public String intensity;
            }
        }

        public static class PlayListBean {
            public String item;
            public FilterBean filterBean;

            public static class FilterBean {
                public String id;
                public String name;
                public List<FilterParasBean> filterParasList;

                /** The engine filter id, or 0 while it has none. */
                public int getId() {
                    try {
                        return id == null ? 0 : Integer.parseInt(id);
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }

                public static class FilterParasBean {
                    public String name;
                    public String type;
                    public String value;
                }
            }
        }
    }
}
