/*
 * On click, logs a crop event tagged with the template's id and type, then hands off to the
 * fragment's dealSure.
 */
package com.media.editor.view.frameslide;

import android.view.View;

import com.media.editor.util.EventLogger;

import java.util.HashMap;

class CropClickListener implements View.OnClickListener {
    final TemplateTimeSelectFragment owner;

    CropClickListener(TemplateTimeSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        HashMap map = new HashMap();
        // With no template data, action and attr are logged as empty strings rather than left out
        // of the map.
        map.put("action", this.owner.templateData != null ? "" + this.owner.templateData.id : "");
        map.put("attr", this.owner.templateData != null ? "" + this.owner.templateData.templatetype : "");
        map.put("ext", "video");
        EventLogger.logEvent(this.owner.getContext(), "ve_template_edit_crop", map);
        this.owner.dealSure();
    }
}
