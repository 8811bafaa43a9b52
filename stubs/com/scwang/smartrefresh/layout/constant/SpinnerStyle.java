// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * How the header follows the pull. Scale: the header is as tall as the current pull offset.
 */
public enum SpinnerStyle {
    Scale
}
