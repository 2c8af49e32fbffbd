package com.solrelin.datepicker.date.dualdate;

/**
 * One wheel item: the number it stands for (a year, a month or a day) and the text shown.
 */
public class Value {
    public final int intValue;
    public final String text;

    public Value(int intValue, String text) {
        this.intValue = intValue;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
