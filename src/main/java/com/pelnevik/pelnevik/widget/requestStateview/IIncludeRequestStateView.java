/*
 * Implemented by a host that supplies a RequestStateViewConfig and is handed a
 * RequestStateViewContorler.
 */
package com.pelnevik.pelnevik.widget.requestStateview;

public interface IIncludeRequestStateView {
    public void onRequestStateView(RequestStateViewContorler viewContorler);
    public RequestStateViewConfig getRequestStateViewConfig();
}
