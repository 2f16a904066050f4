package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served; the served 2.x is another package):
 * the layout's side that a header or footer is initialised with.
 */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
