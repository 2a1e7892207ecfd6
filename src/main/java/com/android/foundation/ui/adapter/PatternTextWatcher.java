package com.android.foundation.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

/**
 * Keeps a field's text matching a pattern: a change that breaks it is taken back.
 */
public class PatternTextWatcher implements TextWatcher {

    private final Pattern pattern;
    private String lastValid = "";

    public PatternTextWatcher(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastValid = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!pattern.matcher(s).matches() && (lastValid.isEmpty() || pattern.matcher(lastValid).matches())) {
            // Replacing the text calls this watcher again with the valid text, which matches.
            s.replace(0, s.length(), lastValid);
        }
    }
}
