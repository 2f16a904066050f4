/*
 * Runnable that asks the fragment's view model to load templates for the fragment's category id.
 */
package com.media.editor.mainedit;

class LoadAdRunnable implements Runnable {
    final TemplateCategoryFragment fragment;
    LoadAdRunnable(TemplateCategoryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.viewModel.loadTemplates(fragment.categoryId);
    }
}
