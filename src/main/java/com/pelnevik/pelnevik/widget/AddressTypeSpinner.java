package com.pelnevik.pelnevik.widget;

import android.content.Context;

/**
 * Popup list for the issuing region and ID type choices; it behaves like KlineTypeSpinner.
 */
public class AddressTypeSpinner extends KlineTypeSpinner {

    /**
     * Adds no behaviour; all arguments go unchanged to KlineTypeSpinner.
     */
    public AddressTypeSpinner(Context context, String[] strings, int itemLayoutId, int orientation) {
        super(context, strings, itemLayoutId, orientation);
    }
}
