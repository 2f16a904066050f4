/*
 * Download callback for one picture-in-picture material row. Updates before completion are
 * ignored. On the finished update it marks the bean LOADED, then, on the host activity's UI
 * thread, hides the row's download icon and spinner and refreshes the adapter. onComplete does
 * nothing, so all completion handling happens in onProgress.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.view.View;

import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.adapter.PipOfficialAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;

import com.badlogic.utils.Logger2;

class PipDownloadCallback implements MaterialBaseHelper.DownloadCallback {
  final PIPMaterialBean bean;
  final Context context;
  final PipOfficialAdapter.PipOfficialHolder holder;
  final PipOfficialAdapter adapter;
  final PipMaterialListHelper helper;

  PipDownloadCallback(PipMaterialListHelper helper, final PIPMaterialBean bean, final Context context, final PipOfficialAdapter.PipOfficialHolder holder, final PipOfficialAdapter adapter) {
    this.helper = helper;
    this.bean = bean;
    this.context = context;
    this.holder = holder;
    this.adapter = adapter;
  }

  @Override
  public void onProgress(long process, long total, boolean finished) {
    if (!finished) {
      return;
    }
    bean.setDownloadStatus(DownloadStatus.LOADED);
    // The bean is already marked LOADED before this check, so a null context skips only the row's
    // view update.
    if (context == null) {
      Logger2.e("PIPMaterialListHelper", " downloadFile onProgress context is null");
      return;
    }


    // Views may be changed only on the UI thread, so the row update goes through runOnUiThread.
    helper.getHostActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        holder.downloadIcon.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
        holder.progress.stopSpinning();

        adapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void onComplete(String path) {

  }
}
