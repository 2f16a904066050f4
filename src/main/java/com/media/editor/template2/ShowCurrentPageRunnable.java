/*
 * Handles the page now shown, then scrolls the fragment's currentPage to its top; any exception,
 * including a null currentPage, is printed and ignored.
 */
package com.media.editor.template2;

class ShowCurrentPageRunnable implements Runnable {
    final TemplateFragment fragment;

    ShowCurrentPageRunnable(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //设置当前页中加载数据
        try {
            fragment.onScrollIdle();
            fragment.currentPage.scrollToTop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
