/*
 * Runnable posted once export composition finishes. It reaches the compose fragment through the
 * listener's owner field and sets the progress text, both progress bars and the elapsed-time label
 * to their finished state. It also logs an analytics event for draft-to-template exports. In
 * template mode it logs a finish event carrying the capped selection count, the template id and
 * the duration figures.
 */
package com.media.editor.fragment;

import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.TimeFormatter;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;

import com.badlogic.utils.Logger2;

import java.util.HashMap;

/**
 * 合成完成后的UI更新（模板模式也在此上报数据）
 */
class ComposeCompleteRunnable implements Runnable {
    final ComposeListener owner;
    ComposeCompleteRunnable(ComposeListener owner) { this.owner = owner; }

    @Override
    public void run() {
        if (TemplateFromDraftHelper.DraftToTemplateMark && !MainActivity.instance.isFlagEnabled()){
            EventLogger.logEvent(owner.owner.hostContext, "template_to_draft_export_success");
        }

        owner.owner.progressText.setText(AssetUtils.getString(R.string.progress_100));
        owner.owner.progressBar.setProgress(100);
        // Elapsed time runs from the fragment's startTime to now. The padded clock string is
        // reused in the label, the log line and the template event.
        long used = System.currentTimeMillis() - owner.owner.startTime;
        String usedStr = TimeFormatter.formatClockPadded(used);
        owner.owner.elapsedTimeText.setText(AssetUtils.getString(R.string.time_used) + " " + usedStr);
        Logger2.i("ComposeCompleted", "生成视频所使用时间: " + usedStr);
        owner.owner.rectProgressBar.setProgress(100);
        if (owner.owner.isTemplateMode()){
            HashMap<String, String> params = new HashMap<>();
            // The reported selection count is capped at MAX_COUNT. For example, if MAX_COUNT were
            // 9 and selectCount were 12, the action value sent is "9".
            if (SelectListHelper.selectCount > SelectListHelper.MAX_COUNT) {
                params.put("action", "" + SelectListHelper.MAX_COUNT);
            } else {
                params.put("action", "" + SelectListHelper.selectCount);
            }
            // The attr entry is added only when the template id is non-null and non-empty, so the
            // event may go out without it.
            if (owner.owner.templateId != null && !owner.owner.templateId.isEmpty()){
                params.put("attr", owner.owner.templateId);
            }
            params.put("", ""+ editor_context.getInstance().getTotalDuration());
            params.put("", ""+usedStr);
            EventLogger.logEvent("ve_template_export_finish", params);
        }
    }
}
