/*
 * Shows text as asterisks while keeping its length, by wrapping the source in a CharSequence whose
 * every char is '*'.
 */
package com.duowan.yytvmain.ui.helper;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Transform input text to look like a password.
 */
public class MaskingTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedSequence(source);
    }

    /**
     * length and subSequence follow the source, so cursor and selection offsets stay valid and any
     * sub-range stays masked as well.
     */
    private final class MaskedSequence implements CharSequence {
        private CharSequence source;

        public MaskedSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public final char charAt(int index) {
            return '*';
        }

        @Override
        public final int length() {
            return source.length();
        }

        @Override
        public final CharSequence subSequence(int start, int end) {
            return new MaskedSequence(source.subSequence(start, end));
        }
    }
}
