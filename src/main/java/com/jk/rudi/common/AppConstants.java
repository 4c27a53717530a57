package com.jk.rudi.common;

import java.text.SimpleDateFormat;

/** The date formats of the receipt report's date range, as ActivityCallback has them. */
public class AppConstants {
    /**
     * The same objects as ActivityCallback's, not copies.
     */
    public static final SimpleDateFormat ApiDateFormat = ActivityCallback.ApiDateFormat;
    public static final SimpleDateFormat ReportDateFormat = ActivityCallback.ReportDateFormat;
}
