/*
 * Receives share outcomes for the compose screen. Failures show a toast or, for event 18, the
 * missing-app dialog; success is only logged.
 */
package com.media.editor.fragment;

import co.talmevel.lib.ad.util.AdLogger;

import com.media.editor.R;
import com.media.editor.overseashare.OverSeaShareParams;
import com.media.editor.overseashare.OverSeaShareTypeEnum;
import com.media.editor.overseashare.ShareEventListener;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

class ShareCallback implements ShareEventListener {
    final ComposeFragment owner;
    ShareCallback(ComposeFragment owner) {this.owner = owner; }
    @Override
    public void reportEvent(OverSeaShareTypeEnum type, int event, Object... paramas) {
        // Event 18 whose first argument is an OverSeaShareParams opens the missing-app dialog for
        // its package name. Event 18 without one does nothing, and every other event shows the
        // share failure toast.
        switch (event){
            case 18:
                OverSeaShareParams oss=null;
                if (null != paramas) {
                    if (paramas.length >= 1) {
                        // A first argument of another type throws ClassCastException here.
                        oss=(OverSeaShareParams)paramas[0];
                    }
                }
                if (null != oss) {
                    owner.showAppMissingDialog(oss.packageName);
                }
                return;
        }
        ToastUtils.showToast(AssetUtils.getString(R.string.share_fail));
    }

    @Override
    public void reportEventAlt(OverSeaShareTypeEnum type, Object... paramas) {
        AdLogger.debug("ssssss","share success");
    }

    @Override
    public void reportEventData(OverSeaShareTypeEnum type, Object... paramas) {
        if(type.equals(OverSeaShareTypeEnum.TYPE_INSTAGRAM)){
        }
        else if (type.equals(OverSeaShareTypeEnum.TYPE_YOUTUBE)) {
        }
    }
}
