/*
 * Runnable posted to the main handler after a failed type request. It reads the cached titles file
 * from the fragment's template directory and, if there is any text, parses it into the fragment.
 */
package com.media.editor.mainedit;

import android.text.TextUtils;

import com.media.editor.util.FileUtil;

class CachedTitlesTask
implements Runnable {
    final TemplateTypeCallback callback;

    CachedTitlesTask(TemplateTypeCallback templateTypeCallback) {
        this.callback = templateTypeCallback;
    }

    @Override
    public void run() {
        String cached = FileUtil.readFile(this.callback.fragment.templateDir, "file_template_titles.txt");
        // A null or empty read ends here and leaves the fragment as it was.
        if (TextUtils.isEmpty(cached)) return;
        try {
            this.callback.fragment.parseTemplateInfo(cached);
            return;
        }
        catch (Exception exception) {
            // Parse errors are printed and swallowed, so a bad cache file does not throw out of
            // run on the handler's thread.
            exception.printStackTrace();
            return;
        }
    }
}
