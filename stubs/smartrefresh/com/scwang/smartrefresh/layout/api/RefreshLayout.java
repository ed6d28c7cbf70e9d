// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written for this app; not the original library.
package com.scwang.smartrefresh.layout.api;

/** The refresh container as handed to the listeners. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
