/*
 * Mirrors a nested effect description with top-level version strings and a duration. It has a list
 * of play entries, each naming an item and one filter with name/type/value parameters. It also has
 * a list of pip entries, each with an item, a loop flag, an attachment alignment holding typed
 * path data, and a layer blend. Every level is Serializable, so one bean carries the whole tree.
 * The snake_case names such as play_list are kept as they stand and appear in the accessors too,
 * as in getPlay_list.
 */
package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 特效素材包里 project.json 的结构，由 EffectHelper 转成播放端的 QhEffectFilter.EffectProjectBean
 */
public class EffectResBean implements Serializable {
    /**
     * Public and without accessors, unlike the other top-level fields, which are private behind
     * getters and setters.
     */
    public String dirPath;
    private String version;
    private String android_min_version;
    private String ios_min_version;
    /**
     * A long that reads 0 until set; nothing here checks it against the play or pip lists.
     */
    private long duration;
    private List<PlayListBean> play_list;
    private List<PipListBean> pipList;

    public static class PlayListBean implements Serializable {
        public String item;
        public FilterBean filter;

        public static class FilterBean implements Serializable {
            public String name;
            public List<FilterParasBean> paras;

            /**
             * Each parameter keeps its value as text next to a type string, so a reader must
             * convert value according to type.
             */
            public static class FilterParasBean implements Serializable {
                public String name;
                public String type;
                public String value;
            }
        }
    }

    public static class PipListBean implements Serializable {
        /**
         * The only public field of a pip entry; it defaults to false, and the other fields go
         * through accessors.
         */
        public boolean loop;
        private String item;
        private AttachmentAlignBean attachment_align;
        private LayerBlendBean layer_blend;

        public static class AttachmentAlignBean implements Serializable {
            private String name;
            private List<AttachmentPathBean> attachment_path;

            /**
             * A typed piece of path data for the alignment; both parts are plain strings.
             */
            public static class AttachmentPathBean implements Serializable {
                private String type;
                private String data;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getData() {
                    return data;
                }

                public void setData(String data) {
                    this.data = data;
                }
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<AttachmentPathBean> getAttachment_path() {
                return attachment_path;
            }

            public void setAttachment_path(List<AttachmentPathBean> attachment_path) {
                this.attachment_path = attachment_path;
            }
        }

        public static class LayerBlendBean implements Serializable {
            private String type;
            /**
             * Stored as a String rather than a number, so numeric use needs parsing.
             */
            private String intensity;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getIntensity() {
                return intensity;
            }

            public void setIntensity(String intensity) {
                this.intensity = intensity;
            }
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public AttachmentAlignBean getAttachment_align() {
            return attachment_align;
        }

        public void setAttachment_align(AttachmentAlignBean attachment_align) {
            this.attachment_align = attachment_align;
        }

        public LayerBlendBean getLayer_blend() {
            return layer_blend;
        }

        public void setLayer_blend(LayerBlendBean layer_blend) {
            this.layer_blend = layer_blend;
        }
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAndroid_min_version() {
        return android_min_version;
    }

    public void setAndroid_min_version(String android_min_version) {
        this.android_min_version = android_min_version;
    }

    public String getIos_min_version() {
        return ios_min_version;
    }

    public void setIos_min_version(String ios_min_version) {
        this.ios_min_version = ios_min_version;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Returns the stored list itself, or null if never set; edits through it change this bean.
     */
    public List<PlayListBean> getPlay_list() {
        return play_list;
    }

    public void setPlay_list(List<PlayListBean> play_list) {
        this.play_list = play_list;
    }

    /**
     * Same as getPlay_list: the live list, or null.
     */
    public List<PipListBean> getPipList() {
        return pipList;
    }

    public void setPipList(List<PipListBean> pipList) {
        this.pipList = pipList;
    }
}
