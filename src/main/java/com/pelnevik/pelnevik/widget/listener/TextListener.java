package com.pelnevik.pelnevik.widget.listener;

import com.pelnevik.pelnevik.widget.edittext.SimpleTextWatcher;

/**
 * TextWatcher with empty bodies; listeners override afterTextChanged.
 */
public abstract class TextListener extends SimpleTextWatcher {
}
