/*
 * Adapts TextWatcher so that a subclass implements a single method, which receives the field's
 * whole text after every change.
 */
package com.belvivia.mechanic_base.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only hears the text after each change.
 */
public abstract class X3EdittextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A String copy, so the subclass cannot edit the field through it.
        textInputAfter(s.toString());
    }

    protected abstract void textInputAfter(String content);
}
