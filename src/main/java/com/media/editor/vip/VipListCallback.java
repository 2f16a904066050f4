/*
 * Parses the VIP goods reply into the fragment's overseaGoods with fastjson, then posts initGoods
 * to scrollHandler. initGoods is also posted on failure, so the goods view is built from whatever
 * overseaGoods already holds; a parse exception skips it.
 */
package com.media.editor.vip;

import com.alibaba.fastjson.JSON;
import com.media.editor.http.HttpCallback;

class VipListCallback extends HttpCallback {
    final VipFragment owner;

    VipListCallback(VipFragment vf) {
        this.owner = vf;
    }

    public void onResponse(String result) {
        if (result != null && !result.isEmpty()) {
        }
        try {
            // The field is assigned before the null check, so a null parse result replaces earlier
            // goods and initGoods is not posted.
            this.owner.overseaGoods = JSON.parseObject(result, VipListOverSeaBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (this.owner.overseaGoods != null && this.owner.scrollHandler != null) {
            this.owner.scrollHandler.post(new Runnable() {
                public void run() {
                    owner.initGoods();
                }
            });
        }
    }

    public void onFailure(int statusCode, String reason) {
        if (this.owner.scrollHandler != null) {
            this.owner.scrollHandler.post(new Runnable() {
                public void run() {
                    owner.initGoods();
                }
            });
        }
    }
}
