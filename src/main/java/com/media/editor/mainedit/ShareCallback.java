/*
 * Receives share results from the overseas share utility on behalf of the share dialog. Any
 * reported event other than code 18 shows the share-failure toast. Code 18 carries an app name,
 * which makes the dialog show an install tip. Success only writes a debug log.
 */
package com.media.editor.mainedit;

import co.talmevel.lib.ad.util.AdLogger;

import com.media.editor.R;
import com.media.editor.overseashare.OverSeaShareTypeEnum;
import com.media.editor.overseashare.ShareEventListener;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

class ShareCallback implements ShareEventListener {
    final ShareDialogFragment shareDialog;
    ShareCallback(ShareDialogFragment shareDialogFragment) {
        shareDialog = shareDialogFragment;
    }

    @Override
    public void reportEvent(OverSeaShareTypeEnum shareType, int eventCode, Object... data) {
        //分享弹窗，做特殊处理
        if(eventCode != 18){
            ToastUtils.showToast(AssetUtils.getString(R.string.share_fail));
        }else{
            // A code 18 event whose first argument is not a String does nothing.
            if(data != null && data.length >= 1 && data[0] instanceof String){
                String appName = (String)data[0];
                shareDialog.showInstallDialog(appName);
            }
        }
    }

    @Override
    public void reportEventData(OverSeaShareTypeEnum shareType, Object... data) {

    }

    @Override
    public void reportEventAlt(OverSeaShareTypeEnum shareType, Object... data) {
        AdLogger.debug("ssssss", "share success");
    }
}
