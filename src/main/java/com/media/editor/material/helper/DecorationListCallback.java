/*
 * Handles the HTTP reply for a decoration list. On failure, or when the body yields no list, the
 * owner is handed fallbackList. On success, each bean is written as JSON to a file named by its id
 * under dirPath. The list is then wrapped by the owner and posted to the UI thread in a
 * TemplateListRunnable.
 */
package com.media.editor.material.helper;

import com.alibaba.fastjson.JSON;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

// 添加装饰条响应
class DecorationListCallback extends HttpCallback {
  final EffectHelper owner;
  final String dirPath;
  final List fallbackList;

  DecorationListCallback(EffectHelper owner, String dirPath, List fallbackList) {
    this.owner = owner;
    this.dirPath = dirPath;
    this.fallbackList = fallbackList;
  }

  @Override public void onFailure(int code, String msg) {
    owner.dispatchDecorations(fallbackList);
  }

  @Override public void onResponse(String data) {
    FileUtil.createDir(dirPath);
    List<DecorationBean.ListBean> decorations = null;
    try {
      decorations = JSON.parseArray(data, DecorationBean.ListBean.class);

      for (DecorationBean.ListBean bean : decorations) {
        try {
          File file = new File(dirPath, bean.getId());
          // Skips any id whose canonical path falls outside dirPath, such as one with '../'
          // segments.
          if (!isInsideDir(new File(dirPath), file)) {
            continue;
          }
          // Any earlier file for this id is removed before the new JSON is written.
          file.delete();
          FileUtil.writeFile(file, JSON.toJSONString(bean));
        } catch (Exception e1) {
        }
      }
    } catch (Exception e) {
    }
    // decorations stays null only when parsing threw or gave null; errors while writing single
    // items are swallowed and do not trigger the fallback.
    if (decorations == null) {
      owner.dispatchDecorations(fallbackList);
    } else {
      // With no host activity, a parsed list is dropped and no fallback is sent.
      if (owner.getHostActivity() == null) return;
      List<DecorationBean> finalDecorations =
          owner.wrapAsBestFit(decorations);
      owner.getHostActivity().runOnUiThread(new TemplateListRunnable(this, finalDecorations));
    }
  }

  private static boolean isInsideDir(File dir, File file) throws IOException {
    // The trailing separator keeps a sibling such as '/a/dir2/x' from matching the base '/a/dir'.
    String base = dir.getCanonicalPath() + File.separator;
    return file.getCanonicalPath().startsWith(base);
  }
}
