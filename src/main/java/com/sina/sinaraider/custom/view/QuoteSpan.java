package com.sina.sinaraider.custom.view;

/**
 * The app's quote mark for quoted text: a coloured bar before each quoted line.
 */
public class QuoteSpan extends android.text.style.QuoteSpan {
    private static final int QUOTE_COLOR = 0xFFB8C5FF;

    public QuoteSpan() {
        super(QUOTE_COLOR);
    }
}
