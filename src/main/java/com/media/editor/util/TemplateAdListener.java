/*
 * Holds everything needed to download one template and calls owner.downloadTemplate when the
 * interstitial closes or fails to show. The owner's loading dialog is dismissed as soon as the ad
 * appears, and again before the download. The other ad callbacks do nothing.
 */
package com.media.editor.util;

import android.app.Activity;

import com.media.editor.video.template.TemplateData;

import co.talmevel.lib.ad.base.AdListener;
import co.talmevel.lib.ad.base.BaseAd;

/**
 * The interstitial shown before a template is opened: when it closes, or fails, the template is
 * downloaded as it would be without an ad.
 */
class TemplateAdListener implements AdListener {
    /**
     * Gives access to loadingDialog, which may be null, and to downloadTemplate.
     */
    final TemplateManager owner;
    final Activity activity;
    final TemplateData template;
    final String extractDir;
    final String zipPath;

    TemplateAdListener(TemplateManager owner, Activity activity, TemplateData template, String extractDir, String zipPath) {
        this.owner = owner;
        this.activity = activity;
        this.template = template;
        this.extractDir = extractDir;
        this.zipPath = zipPath;
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onAdDisplayed() {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onLeftApplication() {
    }

    @Override
    public void onError() {
        // A failed ad leads to the same download as a closed one, so the template is fetched
        // either way.
        download();
    }

    @Override
    public void onClose() {
        download();
    }

    @Override
    public void onAutoReload(BaseAd ad) {
    }

    /**
     * The dialog is null-checked and dismissed first, then the download starts with the values
     * given at construction.
     */
    private void download() {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismissDialog();
        }
        owner.downloadTemplate(activity, template, extractDir, zipPath);
    }
}
