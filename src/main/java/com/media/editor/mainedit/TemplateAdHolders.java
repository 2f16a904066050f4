/*
 * Binds native ads into a slot of the template list. bind picks a renderer by ad type. AdMob ads
 * render into the TemplateView after any Pangle view left in the recycled root has been removed.
 * Pangle ads hide the TemplateView and render their own layout into the root. Both attach a
 * NativeAdListener, so leaving the app reaches the TemplateAdCallback, and both record the ad as
 * currentAd. onClick opens the VIP page through the HomeFragment two levels above the owning
 * fragment.
 */
package com.media.editor.mainedit;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.talmevel.lib.ad.nativead.AdmobNativeAd;
import co.talmevel.lib.ad.nativead.BaseNativeAd;
import co.talmevel.lib.ad.pangle.PangleNativeAd;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.media.editor.R;
import com.media.editor.video.template.TemplateAdData;
import com.media.editor.vip.VipFragment;

public class TemplateAdHolders {

    /**
     * Implemented by the list's owner; it receives the ad data when the user leaves the app from
     * that ad.
     */
    public interface TemplateAdCallback {
        void onAdLeft(TemplateAdData data);
    }

    public static class TemplateAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View rootView;
        private TemplateCategoryFragment adFragment;
        private BaseNativeAd currentAd;
        private TemplateView adView;
        public TemplateAdViewHolder(TemplateCategoryFragment adFragment, View view) {
            super(view);
            rootView = view;
            this.adFragment = adFragment;
            adView = view.findViewById(R.id.connect_banner_layout);
        }

        public void bind(int position, TemplateAdData data, TemplateAdCallback callback) {
            // A slot without a loaded ad leaves the views unchanged, including anything shown by a
            // previous bind.
            if (data.ad == null) {
                return;
            }
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
            adView.setStyles(styles);
            BaseNativeAd baseAd = data.ad;
            if (baseAd instanceof AdmobNativeAd) {
                AdmobNativeAd admobAd = (AdmobNativeAd) baseAd;
                adView.setVisibility(View.VISIBLE);
                try{
                    int c = ((ConstraintLayout) rootView).getChildCount();
                    // Iterates from the last child down, so removeViewAt does not shift children
                    // not yet checked. Without this, a holder reused after showing a Pangle ad
                    // would keep that view.
                    for (int i = c - 1; i >= 0; i--) {//强行移除包含pangle广告的view
                        int id = ((ConstraintLayout) rootView).getChildAt(i).getId();
                        if (id == R.id.pangleRootView) {
                            ((ConstraintLayout) rootView).removeViewAt(i);
                        }
                    }
                }catch (Exception e){
                    // A cleanup failure, such as a root that is not a ConstraintLayout, is logged,
                    // and the AdMob render still proceeds.
                    e.printStackTrace();
                }
                admobAd.setListener(new NativeAdListener(this, callback, data));
                admobAd.renderTemplate(adView, true, this);
                currentAd = data.ad;
            } else if (baseAd instanceof PangleNativeAd) {
                PangleNativeAd pangleAd = (PangleNativeAd) baseAd;
                // The TemplateView is hidden for Pangle, and the Pangle layout is added to the
                // root with full width and wrapped height.
                adView.setVisibility(View.GONE);
                pangleAd.setListener(new NativeAdListener(this, callback, data));
                pangleAd.render((ViewGroup) rootView, R.layout.pangle_gnt_list_template, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT), new NativeAdPaywallCallback(this));
                currentAd = data.ad;
            }
        }

        @Override
        public void onClick(View view) {
            showPaywall("TemplateNativeAd");
        }

        /**
         * The VIP page opens only when the owning fragment's grandparent is a HomeFragment.
         * Otherwise the new VipFragment is dropped and nothing is shown.
         */
        public void showPaywall(String tag) {
            VipFragment vipFragment = new VipFragment();
            vipFragment.setSource(tag);
            if (adFragment.getParentFragment() != null) {
                if (adFragment.getParentFragment().getParentFragment() instanceof HomeFragment) {
                    ((HomeFragment) adFragment.getParentFragment().getParentFragment()).showVipPage(vipFragment);
                }
            }
        }
    }
}
