package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * A TextView for text that quotes another post: the quoted part is marked with a quote bar and a
 * muted colour.
 */
public class QuoteTextView extends TextView {

    public QuoteTextView(Context context) {
        super(context);
    }

    public QuoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the whole text as a quote.
     */
    public void setQuoteText(String text) {
        setQuoteText(text, 0);
    }

    /**
     * Shows the text with the part from quoteOffset to the end as a quote; the part before it
     * stays plain. An offset outside the text shows it all plain.
     */
    public void setQuoteText(String text, int quoteOffset) {
        if (text == null) {
            setText("");
            return;
        }
        SpannableString spannable = new SpannableString(text);
        if (quoteOffset >= 0 && quoteOffset < text.length()) {
            spannable.setSpan(new QuoteSpan(), quoteOffset, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.custom_quote_text)),
                    quoteOffset, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
    }
}
