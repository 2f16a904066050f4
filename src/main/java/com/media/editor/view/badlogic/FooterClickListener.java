/*
 * Click handler that collapses the footer of a SwipeRefreshView by giving it full-width,
 * zero-height list layout params, then writes a log line.
 */
package com.media.editor.view.badlogic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.badlogic.utils.Logger2;

class FooterClickListener implements View.OnClickListener {
    final SwipeRefreshView refreshView;

    FooterClickListener(SwipeRefreshView view) {
        refreshView = view;
    }

    @Override
    public void onClick(View v) {
        // Zero height keeps the footer attached but leaves it no visible space.
        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        refreshView.footerView.setLayoutParams(footerParams);
        Logger2.i("dev02", "AccountInforActivity-mFooterView.setOnClickListener(new OnClickListener()->");
    }
}
