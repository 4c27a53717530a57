package com.jk.rudi.common;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

import d.a.a.database.DatabaseHelper;

/**
 * The application: holds the context, typefaces, database helper and analytics that the screens
 * reach through static fields under several names.
 */
public class Rudi extends Application {
    public static Context appContext, context, resources;
    // The code names no font file: every language shows in the system typeface.
    public static Typeface englishTypeface = Typeface.DEFAULT, defaultTypeface = englishTypeface, englishFont = englishTypeface,
            typefaceEnglish = englishTypeface, typefaceRegular = englishTypeface, typefaceDefault = englishTypeface, defaultFont = englishTypeface;
    public static Typeface gujaratiTypeface = Typeface.DEFAULT, gujaratiFont = gujaratiTypeface, typefaceGujarati = gujaratiTypeface;
    public static Typeface hindiTypeface = Typeface.DEFAULT, hindiFont = hindiTypeface, typefaceHindi = hindiTypeface;
    public static DatabaseHelper database, dbHelper, databaseHelper;
    public static FirebaseAnalytics firebaseAnalytics, analytics;
    private final Tracker tracker = new Tracker();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = context = resources = this;
        firebaseAnalytics = analytics = FirebaseAnalytics.getInstance(this);
        // The prebuilt database is copied into the app's databases folder, which must exist first
        File folder = getDatabasePath("Rudi_db.db").getParentFile();
        folder.mkdirs();
        database = dbHelper = databaseHelper = new DatabaseHelper(this, folder.getPath());
        database.copyDatabaseIfMissing();
        database.migrateDatabase();
    }

    public Tracker getTracker() {
        return tracker;
    }

    public Tracker getDefaultTracker() {
        return tracker;
    }
}
