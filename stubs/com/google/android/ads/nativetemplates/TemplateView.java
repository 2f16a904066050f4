package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the Google native ad templates module (com.google.android.ads.nativetemplates, not served): a frame that shows a native ad in a fixed template.
 */
public class TemplateView extends FrameLayout {
    private NativeTemplateStyle styles;
    private UnifiedNativeAd nativeAd;
    private boolean showMedia;
    private View.OnClickListener notificationClick;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd, boolean showMedia) {
        this.nativeAd = nativeAd;
        this.showMedia = showMedia;
    }

    public void setNotilicationCLick(View.OnClickListener listener) {
        this.notificationClick = listener;
    }
}
