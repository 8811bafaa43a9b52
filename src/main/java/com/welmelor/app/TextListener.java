package com.welmelor.app;

import android.text.TextWatcher;

/**
 * TextWatcher with empty before/on-change callbacks, so a listener only writes afterTextChanged.
 */
public abstract class TextListener implements TextWatcher {

    /**
     * afterTextChanged is still abstract, so each listener must supply it.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
