package com.milelia.gameplatform.utils;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time format for the pull-to-refresh header's "last updated" line: the time is written as near as
 * it is ("今天 14:05", "昨天 09:30", "3-12 18:00", "2019-3-12 18:00") and put into the given text
 * at %s, e.g. "更新于 %s".
 */
public class DynamicTimeFormat extends SimpleDateFormat {
    private String format;

    public DynamicTimeFormat(String format) {
        super("HH:mm", Locale.CHINA);
        this.format = format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-M-d HH:mm";
        } else {
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                pattern = "今天 HH:mm";
            } else if (days == 1) {
                pattern = "昨天 HH:mm";
            } else {
                pattern = "M-d HH:mm";
            }
        }
        applyPattern(pattern);
        StringBuffer time = super.format(date, new StringBuffer(), pos);
        return toAppendTo.append(String.format(format, time));
    }
}
