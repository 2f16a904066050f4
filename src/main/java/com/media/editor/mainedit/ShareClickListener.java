/*
 * Single click handler for every target button in the share dialog. It maps the clicked view id to
 * the matching share method and records the chosen action, plus the dialog's optional attribute,
 * in a share analytics event. It then forwards the click to the dialog's external item listener,
 * if one is set.
 */
package com.media.editor.mainedit;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.R;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

class ShareClickListener implements View.OnClickListener {
    final ShareDialogFragment shareDialog;
    ShareClickListener(ShareDialogFragment shareDialogFragment) {
        shareDialog = shareDialogFragment;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, String> data = new HashMap<>();
        // An id that matches none of the branches still logs the event, just without an action
        // key.
        if(view.getId() == R.id.shareApk_tv){
            shareDialog.shareApk();
            data.put("action", "shareApk");
        }else if(view.getId() == R.id.whatsapp_tv){
            shareDialog.shareWhatsapp();
            data.put("action", "whatsapp");
        }else if(view.getId() == R.id.facebook_tv){
            // The facebook_tv id is routed to SMS sharing and logged as sms.
            shareDialog.shareBySms();
            data.put("action", "sms");
        }else if(view.getId() == R.id.email_tv){
            shareDialog.shareByEmail();
            data.put("action", "email");
        }else if(view.getId() == R.id.messenger_tv){
            shareDialog.shareByMessenger();
            data.put("action", "messenger");
        }else if(view.getId() == R.id.more_tv){
            shareDialog.shareMore();
            data.put("action", "more");
        }
        if(!TextUtils.isEmpty(shareDialog.attribute))data.put("attr", shareDialog.attribute);
        EventLogger.logEvent(shareDialog.getContext(), "ve_all_share_share", data);
        //统一交给外部决定，
        if(shareDialog.itemClickListener != null){
                // The outer listener runs only after the share method and the logging have already
                // run.
                shareDialog.itemClickListener.onClick(view);
        }
    }
}
