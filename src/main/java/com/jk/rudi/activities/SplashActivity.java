/*
 * A splash screen that waits 2.5 seconds on a background task, then opens device registration or
 * login depending on the session, and finishes itself. The task starts in onResume only when none
 * is pending and is cancelled in onStop and onDestroy, so leaving the screen stops navigation and
 * returning restarts the full wait.
 */
package com.jk.rudi.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jk.rudi.R;
import com.jk.rudi.common.UserSession;

public class SplashActivity extends AppCompatActivity {
	private SplashActivity activity;
	private SplashTask delayTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.activity_splash);
		activity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (delayTask != null) {
			delayTask.cancel(true);
			delayTask = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check keeps repeated resumes from starting a second timer.
		if (delayTask == null) {
			delayTask = new SplashTask();
			delayTask.execute();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (delayTask != null) {
			delayTask.cancel(true);
			delayTask = null;
		}
	}

	private class SplashTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... voids) {
			try {
				// cancel(true) interrupts this sleep, and a cancelled AsyncTask skips
				// onPostExecute, so no navigation follows.
				Thread.currentThread().sleep(2500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return Boolean.TRUE;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			// Cleared so that a later onStop or onDestroy does not cancel a task that has already
			// finished.
			delayTask = null;
			if (UserSession.isRegistrationRequired()) {
				Intent registerDevice = new Intent(activity, RegisterDeviceActivity.class);
				startActivity(registerDevice);
				finish();
			} else {
				Intent login = new Intent(activity, LoginActivity.class);
				startActivity(login);
				finish();
			}
		}
	}
}
