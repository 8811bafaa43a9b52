// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The refresh container as seen by its listeners and its header.
 */
public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    /**
     * Starts a refresh as if the user had pulled: the header opens and the listener is called.
     * Returns false when a refresh or a pull is already under way.
     */
    boolean autoRefresh();

    /**
     * Ends the running refresh; does nothing when no refresh is running.
     */
    RefreshLayout finishRefresh();
}
