/*
 * Deferred step that refreshes the editor context and then reports onRefreshDone to the shared
 * Promise, so anything waiting on it continues only after the refresh.
 */
package com.media.editor.view.frameslide;

import com.media.editor.uiInterface.editor_context;
import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

class RefreshCallback extends Callback2<Void> {
    final TemplateTimeSelectFragment fragment;

    RefreshCallback(TemplateTimeSelectFragment fragment) {
        this.fragment = fragment;
    }

    public void run(Void param) {
        editor_context.getInstance().refresh();
        Promise.getInstance().onRefreshDone(null);
    }
}
