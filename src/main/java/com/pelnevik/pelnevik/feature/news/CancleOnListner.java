/*
 * Single-method callback that CalendarFragemnt gives the filter dialog for cancelling.
 */
package com.pelnevik.pelnevik.feature.news;

public interface CancleOnListner {

    void cancleclick();
}
