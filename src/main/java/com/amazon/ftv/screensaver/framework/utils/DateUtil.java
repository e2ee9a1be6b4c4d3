package com.amazon.ftv.screensaver.framework.utils;

import android.text.format.DateFormat;

import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /**
     * 'Z' is a quoted literal: it must be present but is not read as a zone, so the time is taken
     * in the formatter's default time zone.
     */
    private static final String ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String ABBR_MONTH_WEEKDAY_DAY = "MMMEd";
    /**
     * At 13:05, TIME_12_HOUR gives "1:05" with no AM/PM marker and TIME_24_HOUR gives "13:05".
     */
    private static final String TIME_12_HOUR = "h:mm";
    private static final String TIME_24_HOUR = "HH:mm";
    private static final String TAG = "DateUtil";

    private final SystemUtil systemUtil;
    private final Logger logger;

    public DateUtil(final SystemUtil systemUtil, final Logger logger) {
        this.systemUtil = systemUtil;
        this.logger = logger;
    }

    /**
     * Returns the {@link Date} parsed from the ISO string passed in using the default
     * format.
     * @param dateString The ISO string that you would like a Date object created from.
     * @return The date parsed from the string passed in.
     */
    public Date getDateFromISOString(final String dateString) throws ParseException {
        return getDateFromISOString(dateString, ISO8601_FORMAT);
    }

    /**
     * Returns the {@link Date} parsed from the string passed in using the given
     * format.
     * @param dateString The string that you would like a Date object created from.
     * @param format The format of date to parse {@code dateString} in.
     * @return The date parsed from the string passed in.
     */
    public Date getDateFromISOString(final String dateString, final String format) throws ParseException {
        return getSimpleDateFormat(format).parse(dateString);
    }

    /**
     * Returns the date from the ISO string passed in, formatted in the requested format.
     * @param iso8601String The ISO string that you would like a Date object created from.
     * @param formatType the format to cast the date to.
     * @return The formatted date, or null if the string could not be parsed.
     */
    public String getFormattedDateFromISOString(final String formatType, final String iso8601String) {
        // Returns null on a parse failure, which is only logged; the input must match
        // ISO8601_FORMAT exactly, milliseconds included.
        String formattedDate = null;
        try {
            Date date = getSimpleDateFormat(ISO8601_FORMAT).parse(iso8601String);
            formattedDate = getSimpleDateFormat(formatType).format(date);
        } catch (ParseException e) {
            logger.e(TAG, "Error parsing date. ", e);
        }
        return formattedDate;
    }

    /**
     * Returns the date formatted in a locale friendly way.
     * @return The date in the format of "Day, Month Date".
     */
    public String getLocaleFormattedCurrentSystemDate() {
        return getSimpleDateFormat(getDateFormat()).format(getNewDate());
    }

    /**
     * Returns the current time formatted based on 12 or 24 hour
     * @param screensaverContext to get current context
     * @return current time formatted
     */
    public String getFormattedCurrentSystemTime(ScreensaverContext screensaverContext) {
        return getSimpleDateFormat(getTimeFormat(screensaverContext)).format(getNewDate());
    }

    Date getNewDate() {
        return new Date();
    }

    String getTimeFormat(ScreensaverContext screensaverContext) {
        return DateFormat.is24HourFormat(screensaverContext.getContext()) ? TIME_24_HOUR : TIME_12_HOUR;
    }

    String getDateFormat() {
        // Lets the locale choose the order and punctuation of abbreviated month, weekday and day.
        return DateFormat.getBestDateTimePattern(systemUtil.getLocale(), ABBR_MONTH_WEEKDAY_DAY);
    }

    SimpleDateFormat getSimpleDateFormat(final String format) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; the locale is read
        // from systemUtil each time.
        return new SimpleDateFormat(format, systemUtil.getLocale());
    }
}
