package com.media.editor.view.badlogic;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

class LoadDelayListener implements com.scwang.smartrefresh.layout.d.b_2 {
    final SSmartRefreshLayout layout;

    LoadDelayListener(SSmartRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void a(RefreshLayout layout) {
        // Answers every load request by calling e(2000) on the layout.
        layout.e(2000);
    }
}
