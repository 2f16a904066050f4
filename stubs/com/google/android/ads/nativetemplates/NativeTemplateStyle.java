package com.google.android.ads.nativetemplates;

/**
 * Stand-in for the Google native ad templates module (com.google.android.ads.nativetemplates, not served): the look of a template view (the defaults).
 */
public class NativeTemplateStyle {
    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
