package com.media.editor.stickerstore.giphy;

import android.widget.Toast;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.views.a_2;

import org.jetbrains.annotations.NotNull;

/**
 * Grid callback for GiphyGridFragment. The media handler logs and shows a short toast using the
 * fragment's root context. The count handler only logs.
 */
class ListActionListener implements a_2 {
    final GiphyGridFragment fragment;

    ListActionListener(GiphyGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(@NotNull Media media) {
        g.a.c_2.a("didSelectMedia ${media.id}", new Object[0]);
        Toast.makeText(fragment.rootLayout.getContext(), "media selected: ${media.id}", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(int resultCount) {
        g.a.c_2.a("contentDidUpdate $resultCount", new Object[0]);
    }
}
