/*
 * Sits between MediaScanner and ScanMediaManager. Each callback first stores the event's values in
 * the manager's package fields, then forwards the event to the listeners registered at that
 * moment. The stored values let addCallback replay past events to late listeners.
 */
package com.media.editor.scan;

import java.util.List;

// Records the scan state in the manager and forwards each event to its listeners
class ScanDispatcher implements ScanListener {


	final ScanMediaManager manager;
	ScanDispatcher(ScanMediaManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFinish(int total) {
		manager.finished = true;
		manager.finishCount = total;
		if (manager.listeners != null) {
			ScanListener listener;
			for (int i = 0; i < manager.listeners.size(); i++) {
				listener = manager.listeners.get(i);
				listener.onFinish(total);
			}
		}
	}

	@Override
	public void onFail(int code) {
		// Codes of zero or below are dropped: they are neither recorded nor forwarded.
		if(code > 0){
			manager.failed = true;
			manager.failCode = code;
			if (manager.listeners != null) {
				ScanListener listener;
				for (int i = 0; i < manager.listeners.size(); i++) {
					listener = manager.listeners.get(i);
					listener.onFail(code);
				}
			}
		}
	}

	@Override
	public void onUpdate(int count, int max, String out_name) {
	}

	@Override
	public void onStart() {
		manager.started = true;
		if (manager.listeners != null) {
			ScanListener listener;
			for (int i = 0; i < manager.listeners.size(); i++) {
				listener = manager.listeners.get(i);
				listener.onStart();
			}
		}
	}

	@Override
	public void onProgress(int progress, int total, String path, List<MediaBean> listImages, List<MediaBean> listMedias) {
		manager.progress = progress;
		manager.total = total;
		manager.currentPath = path;
		if (manager.listeners != null) {
			ScanListener listener;
			for (int i = 0; i < manager.listeners.size(); i++) {
				listener = manager.listeners.get(i);
				// Listeners receive the counts and the path, but both list arguments are always
				// passed as null.
				listener.onProgress(progress, total, path, null, null);
			}
		}
	}
}
