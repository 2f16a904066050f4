/*
 * Runnable that, when run, logs the size of the subtitle list captured at construction under the
 * "mtest" tag; the list must be non-null or run throws.
 */
package com.media.editor.material.helper;

import com.badlogic.utils.Logger2;

import java.util.ArrayList;

/**
 * 批量创建字幕时输出字幕数量日志
 */
 class BatchCreateSubtitleTask implements Runnable {
	final ArrayList subtitleList;
	final BatchSubtitleHelper owner;

	BatchCreateSubtitleTask(BatchSubtitleHelper owner, ArrayList subtitleList) {
		this.owner = owner;
		this.subtitleList = subtitleList;
	}

	@Override
	public void run() {
		Logger2.i("mtest", "====batchCreateSubtitle==== size: " + subtitleList.size(), new Object[0]);
	}
}
