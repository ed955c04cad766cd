package com.sina.sinaraider.usercredit;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An amount of money in yuan, kept exactly in fen (1/100 yuan).
 */
public class Money implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long fen;

    /**
     * @param value amount in yuan as text, e.g. "12.5"; null or unreadable text is zero
     */
    public Money(String value) {
        long parsed = 0;
        if (value != null && value.trim().length() > 0) {
            try {
                parsed = new BigDecimal(value.trim()).movePointRight(2)
                        .setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
            } catch (NumberFormatException e) {
                parsed = 0;
            }
        }
        this.fen = parsed;
    }

    /** The amount in yuan with two decimals, e.g. "12.50". */
    public String getValue() {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    public double getDouble() {
        return fen / 100.0;
    }

    /** Whole yuan. */
    public long getInteger() {
        return fen / 100;
    }

    /** The two digits after the point, e.g. "50". */
    public String getDecimal() {
        long cents = Math.abs(fen % 100);
        return cents < 10 ? "0" + cents : String.valueOf(cents);
    }

    public long getValueByFen() {
        return fen;
    }
}
