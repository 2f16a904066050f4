/*
 * Groups four configuration entries as public fields. Each entry is a nested bean with the same
 * six properties: desc, id, type, two booleans and an int show_limit. The nested classes hold no
 * logic beyond plain getters and setters. Fields never assigned keep the Java defaults of null,
 * false and 0.
 */
package co.talmevel.lib.ad.util;

import com.media.editor.http.BaseResponseBean;

public class OkSpinConfigBean extends BaseResponseBean {

    /**
     * These four fields are public, have no accessors and start as null, so readers must check
     * each one before use.
     */
    public HomeDlgDTO home_dlg;
    public HomeFloatDTO home_float;
    public TopIconDTO top_icon;
    public Waterfall2ndDTO waterfall_2nd;

    /**
     * A static nested class, so it can be created without an outer instance. Its fields match
     * those of Waterfall2ndDTO, HomeFloatDTO and TopIconDTO exactly.
     */
    public static class HomeDlgDTO extends BaseResponseBean {

        private String desc;
        private String id;
        private String type;
        /**
         * Both flags read false until they are set.
         */
        private boolean ad_tag;
        private boolean is_show;
        /**
         * Stored as given; nothing in this class bounds or enforces it, and it reads 0 until set.
         */
        private int show_limit;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Accessor names keep the snake_case field names, as in isAd_tag and isIs_show.
         */
        public boolean isAd_tag() {
            return ad_tag;
        }

        public void setAd_tag(boolean ad_tag) {
            this.ad_tag = ad_tag;
        }

        public boolean isIs_show() {
            return is_show;
        }

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

        public int getShow_limit() {
            return show_limit;
        }

        public void setShow_limit(int show_limit) {
            this.show_limit = show_limit;
        }
    }

    /**
     * The same six properties as HomeDlgDTO, kept as a separate type whose only shared parent is
     * BaseResponseBean.
     */
    public static class Waterfall2ndDTO extends BaseResponseBean {

        private String desc;
        private String id;
        private String type;
        private boolean ad_tag;
        private boolean is_show;
        /**
         * Reads 0 until set, and negative values are accepted unchanged.
         */
        private int show_limit;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isAd_tag() {
            return ad_tag;
        }

        public void setAd_tag(boolean ad_tag) {
            this.ad_tag = ad_tag;
        }

        public boolean isIs_show() {
            return is_show;
        }

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

        public int getShow_limit() {
            return show_limit;
        }

        public void setShow_limit(int show_limit) {
            this.show_limit = show_limit;
        }
    }

    /**
     * Another copy of the same property set; a change to one DTO's fields is not carried over to
     * the others.
     */
    public static class HomeFloatDTO extends BaseResponseBean {

        private String desc;
        private String id;
        private String type;
        private boolean ad_tag;
        private boolean is_show;
        private int show_limit;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isAd_tag() {
            return ad_tag;
        }

        public void setAd_tag(boolean ad_tag) {
            this.ad_tag = ad_tag;
        }

        public boolean isIs_show() {
            return is_show;
        }

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

        public int getShow_limit() {
            return show_limit;
        }

        public void setShow_limit(int show_limit) {
            this.show_limit = show_limit;
        }
    }

    /**
     * The last of the four copies, held by the outer top_icon field.
     */
    public static class TopIconDTO extends BaseResponseBean {

        private String desc;
        private String id;
        private String type;
        private boolean ad_tag;
        private boolean is_show;
        /**
         * A plain int with no validation; setShow_limit stores whatever it is given.
         */
        private int show_limit;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isAd_tag() {
            return ad_tag;
        }

        public void setAd_tag(boolean ad_tag) {
            this.ad_tag = ad_tag;
        }

        public boolean isIs_show() {
            return is_show;
        }

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

        public int getShow_limit() {
            return show_limit;
        }

        public void setShow_limit(int show_limit) {
            // Writes the field directly, with no check or notification.
            this.show_limit = show_limit;
        }
    }
}
