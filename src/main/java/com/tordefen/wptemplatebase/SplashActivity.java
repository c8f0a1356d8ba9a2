/*
 * Shows the splash layout and requests an interstitial, moving on only from that interstitial's
 * completion callback. It also tags crash reports with the application's user id.
 * StartMainActivity opens MainActivity only when checkForceUpdate returns true; when it returns
 * false, the update screen has already been launched.
 */
package com.tordefen.wptemplatebase;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.tordefen.wptemplatebase.components.AdBaseActivity;
import com.selroza.infra.OnkaBaseActivity;
import com.selroza.lib.common.Tools;

public class SplashActivity extends AdBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		initInter(5000, new OnkaBaseActivity.AdverCallback() {
			@Override
			public void onInterstitialDone() {
				StartMainActivity();
			}
		});

		// The cast requires WpTemplateApplicationBase, or a subclass, to be the app's Application
		// class.
		String userId = ((WpTemplateApplicationBase) getApplication()).GetUserId();
		Log.i(Tools.TAG, "userId: " + userId);
		Crashlytics.setUserIdentifier(userId);
	}

	public void StartMainActivity() {
		if (getMyApplication().checkForceUpdate()) {
			Intent myIntent = new Intent(SplashActivity.this, MainActivity.class);
			this.startActivity(myIntent);
		}
	}

}
