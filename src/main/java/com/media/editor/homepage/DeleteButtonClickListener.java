/*
 * Delete handler shared by every ProjectAdapter row; it reads the row position from the clicked
 * view's tag and forwards it to the menu listener, printing and swallowing any exception.
 */
package com.media.editor.homepage;

import android.view.View;

class DeleteButtonClickListener implements View.OnClickListener {
    final ProjectAdapter adapter;
    DeleteButtonClickListener(ProjectAdapter adapter2) {
        adapter = adapter2;
    }

    @Override
    public void onClick(View view) {
        try {
            int position = (int) view.getTag();
            adapter.onMenuClickListener.onDeleteClick(position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
