// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * Handle the layout gives its header in onInitialized. The app's header does not use it.
 */
public interface RefreshKernel {
}
