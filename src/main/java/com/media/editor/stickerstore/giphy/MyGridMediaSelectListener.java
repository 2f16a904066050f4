package com.media.editor.stickerstore.giphy;

import android.widget.Toast;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.views.a_2;

import org.jetbrains.annotations.NotNull;

/**
 * A selection only logs and shows a short toast. Nothing is stored or returned to the activity.
 */
class MyGridMediaSelectListener implements a_2 {
    final MyGridViewActivity activity;

    MyGridMediaSelectListener(MyGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NotNull Media media) {
        g.a.c_2.a("didSelectMedia ${media.id}", new Object[0]);
        Toast.makeText(activity, "media selected: ${media.id}", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(int resultCount) {
        g.a.c_2.a("contentDidUpdate $resultCount", new Object[0]);
    }
}
