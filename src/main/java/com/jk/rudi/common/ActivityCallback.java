package com.jk.rudi.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The app's date formats. The API sends and takes dd/MM/yyyy, but gives an invoice list's DocDate
 * in full (FullDateFormat); receipt dates are stored as yyyy-MM-dd, which SQLite's strftime reads
 * and the report date range compares as text.
 */
public interface ActivityCallback {
    /**
     * Interface fields are static: one shared formatter per pattern. SimpleDateFormat keeps state
     * while it works, so each suits one thread at a time.
     */
    SimpleDateFormat ApiDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat FullDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    SimpleDateFormat DbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Same pattern as DbDateFormat, but a separate object.
     */
    SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat ReportDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat DisplayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /** Reads the dateAndTime columns, which are written with DateFormat.getDateTimeInstance(). */
    SimpleDateFormat DateTimeFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance();
}
