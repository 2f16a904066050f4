/*
 * Turns a media file path into a path and duration pair. An empty or missing path yields a null
 * path and a duration of 0. A path ending in .png yields a duration of 0, and any other existing
 * file takes its duration from QhMediaInfo.
 */
package com.media.editor.video.data;

import android.text.TextUtils;

import com.qihoo.qme_glue.QhMediaInfo;

import java.io.File;

public class QEMediaCredit {
	private String mPath;
	private long mDuration;

	public QEMediaCredit(String path) {
		// setClip runs straight after and replaces this value with null when the file does not
		// exist.
		mPath = path;
		setClip(path);
	}

	public void setClip(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			mPath = null;
			mDuration = 0;
		} else {
			QhMediaInfo mi = new QhMediaInfo(path);
			// The suffix check is case-sensitive, so a name ending in .PNG still takes its
			// duration from QhMediaInfo.
			if (path.endsWith(".png")) {
				mDuration = 0;
			} else {
				mDuration = mi.getDuration();
			}
			mPath = path;
		}
	}

	public long getDuration() {
		return mDuration;
	}

	public String getPath() {
		return mPath;
	}

}
