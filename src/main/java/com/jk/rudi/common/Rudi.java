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
 * reach through static fields.
 */
public class Rudi extends Application {
    /**
     * Set in onCreate, before any activity runs; UserSession reaches its preferences through it.
     */
    public static Context appContext;
    // The code names no font file: every language shows in the system typeface.
    public static Typeface englishTypeface = Typeface.DEFAULT;
    public static Typeface gujaratiTypeface = Typeface.DEFAULT;
    public static Typeface hindiTypeface = Typeface.DEFAULT;
    public static DatabaseHelper database;
    public static FirebaseAnalytics firebaseAnalytics;
    private final Tracker tracker = new Tracker();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The prebuilt database is copied into the app's databases folder, which must exist first
        File folder = getDatabasePath("Rudi_db.db").getParentFile();
        // mkdirs returns false when the folder already exists, which is fine here.
        folder.mkdirs();
        database = new DatabaseHelper(this, folder.getPath());
        // Order matters: the file must be in place before migrateDatabase works on it.
        database.copyDatabaseIfMissing();
        database.migrateDatabase();
    }

    public Tracker getTracker() {
        return tracker;
    }
}
