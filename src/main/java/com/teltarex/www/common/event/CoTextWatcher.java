package com.teltarex.www.common.event;

import android.text.TextWatcher;

/**
 * TextWatcher for callers that only react after the text has changed.
 */
public abstract class CoTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
