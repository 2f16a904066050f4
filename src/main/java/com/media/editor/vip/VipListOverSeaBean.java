/*
 * Data holder for the VIP goods reply: a list of ListBean entries, one per purchasable good,
 * filled by fastjson through the getter and setter pairs. The snake_case property names match the
 * JSON keys that fastjson binds by name, so renaming a getter or setter changes which key fills
 * it.
 */
package com.media.editor.vip;

import com.media.editor.http.BaseResponseBean;

import java.util.List;

public class VipListOverSeaBean extends BaseResponseBean {

    /**
     * Stays null until a reply containing a list is parsed.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * fastjson calls this during parsing; a reply without the key leaves the list null.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One purchasable good. The int fields default to 0 when their key is absent, and the string
     * fields stay null.
     */
    public static class ListBean extends BaseResponseBean {
        private int id;
        /**
         * Prices are kept as strings exactly as received, so no numeric formatting or rounding
         * happens here.
         */
        private String price;
        private String title_orig_price;
        private String title_now_price;
        private int is_discount;
        private String profile;
        private int showindex;
        /**
         * TabSelectTask treats the value 1 as the preselected good; any other value, including the
         * 0 from a missing key, is not.
         */
        private int selected;
        private int trial_days;
        private String title_show;
        private String title;
        private int has_try;
        private int pay_type;
        private String original_price;

        public int getHas_try() {
            return has_try;
        }

        public void setHas_try(int has_try) {
            this.has_try = has_try;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTitle_orig_price() {
            return title_orig_price;
        }

        public void setTitle_orig_price(String title_orig_price) {
            this.title_orig_price = title_orig_price;
        }

        public String getTitle_now_price() {
            return title_now_price;
        }

        public void setTitle_now_price(String title_now_price) {
            this.title_now_price = title_now_price;
        }

        public int getIs_discount() {
            return is_discount;
        }

        public void setIs_discount(int is_discount) {
            this.is_discount = is_discount;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public int getShowindex() {
            return showindex;
        }

        public void setShowindex(int showindex) {
            this.showindex = showindex;
        }

        /**
         * TabSelectTask reads this to choose the initial tab.
         */
        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public int getTrial_days() {
            return trial_days;
        }

        public void setTrial_days(int trial_days) {
            this.trial_days = trial_days;
        }

        public String getTitle_show() {
            return title_show;
        }

        public void setTitle_show(String title_show) {
            this.title_show = title_show;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPay_type() {
            return pay_type;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }
    }
}
