// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the refresh layout's interface.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    /** Colour resource ids: the first for the background, the second for the text. */
    RefreshLayout setPrimaryColorsId(int... primaryColorIds);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Starts a refresh: shows the header and calls the OnRefreshListener. */
    boolean autoRefresh();

    /** autoRefresh after the given milliseconds. */
    boolean autoRefresh(int delayed);

    /** Shows the header as refreshing without calling the OnRefreshListener. */
    boolean autoRefreshAnimationOnly();

    /** Starts a load-more: shows the footer and calls the OnLoadMoreListener. */
    boolean autoLoadMore();

    RefreshLayout finishRefresh();

    /** finishRefresh after the given milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore();
}
