package com.pelnevik.pelnevik.model.kchart.util;

import java.util.List;

/**
 * List checks for the chart views.
 */
public class KUtil {

    /**
     * True for null as well as for an empty list, so callers need no separate null check.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }
}
