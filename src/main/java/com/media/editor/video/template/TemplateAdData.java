/*
 * A template entry that also carries a native ad object.
 */
package com.media.editor.video.template;

import co.talmevel.lib.ad.nativead.BaseNativeAd;

public class TemplateAdData extends TemplateData {


	public BaseNativeAd ad;
}
