package com.pelnevik.pelnevik.widget.rowview;

/**
 * Common base for row data; type identifies the row for click handling.
 */
public class BaseRowViewEntity {
    public RowViewType type;
}
