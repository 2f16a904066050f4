/*
 * Logs the tutorial item's jump action as a go-to-editor click, posts the item itself on the
 * default EventBus, then schedules CloseAndRefreshRunnable on the fragment's handler after 100 ms.
 */
package com.media.editor.material.fragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import com.media.editor.util.EventLogger;

class TutorialEditorJumpTask implements Runnable {

	final TutorialDetailFragment fragment;

	TutorialEditorJumpTask(TutorialDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		HashMap<String, String> params = new HashMap();
		params.put("action", fragment.item.getJump());
		EventLogger.logEvent(fragment.context , "ve_tutorial_goToEditor_click", params);
		
		EventBus.getDefault().post(fragment.item);

		fragment.handler.postDelayed(new CloseAndRefreshRunnable(this), 100);
	}
}
