/*
 * Callbacks for a media scan: start, progress, update, failure with a code, and finish.
 */
package com.media.editor.scan;

import java.util.List;

public interface ScanListener {

	public void onUpdate(int count, int max, String out_name);

	public void onProgress(int progress, int total, String path, List<MediaBean> listImages, List<MediaBean> listMedias);

	public void onFail(int code);

	public void onStart();

	public void onFinish(int options);
}
