package com.media.editor.stickerstore.giphy;

import android.widget.Toast;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.views.a_2;

import org.jetbrains.annotations.NotNull;

/**
 * A selection only logs and shows a toast. This needs panel.rootView to be set.
 */
class PanelMediaSelectListener implements a_2 {
    final GiphyGridFragment2 panel;

    PanelMediaSelectListener(GiphyGridFragment2 panel) {
        this.panel = panel;
    }

    @Override
    public void a(@NotNull Media media) {
        g.a.c_2.a("didSelectMedia ${media.id}", new Object[0]);
        Toast.makeText(panel.rootView.getContext(), "media selected: ${media.id}", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(int page) {
        g.a.c_2.a("contentDidUpdate $resultCount", new Object[0]);
    }
}
