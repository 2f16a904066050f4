package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served; the served 2.x is another package):
 * the view shown above the content while it is pulled down.
 */
public interface RefreshHeader extends RefreshInternal {
}
