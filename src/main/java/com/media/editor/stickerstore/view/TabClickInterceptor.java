/*
 * Asked first on each tab click; returning true keeps the pager on its page.
 */
package com.media.editor.stickerstore.view;

public interface TabClickInterceptor {
    boolean intercept(int position);
}
