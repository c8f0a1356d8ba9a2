/*
 * Application class that starts Fabric with Crashlytics and Answers and keeps a RemoteConfigModel
 * filled from Firebase Remote Config. onCreate creates the model and then calls initRemoteConfig.
 * That method sets defaults from R.xml.remote_config_defaults, copies them into the model at once,
 * and starts an asynchronous fetch. When the fetch succeeds, the new values are activated and
 * copied into the model again. Screens read the model through getRemoteConfigModel, and
 * checkForceUpdate compares it against versionCode to decide whether to open ForceUpdateActivity.
 */
package com.tordefen.wptemplatebase;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.selroza.infra.OnkaBaseApplication;
import com.selroza.models.RemoteConfigModel;

import io.fabric.sdk.android.Fabric;

public class WpTemplateApplicationBase extends OnkaBaseApplication {

    FirebaseRemoteConfig mFirebaseRemoteConfig;
    private RemoteConfigModel remoteConfigModel;
    /**
     * Passed to isNeedForceUpdate. The only value assigned here is the initial 0, so any other
     * value has to come from a subclass.
     */
    protected int versionCode = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric fabric = new Fabric.Builder(this)
                .kits(new Crashlytics(), new Answers())
                .debuggable(true)
                .build();
        Fabric.with(fabric);
        // Must exist before initRemoteConfig runs, because refreshRemoteConfigModel writes into
        // it.
        remoteConfigModel = new RemoteConfigModel();
        initRemoteConfig();
    }

    void initRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote Config settings with developer mode disabled.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Runs before the fetch, so the model holds the default values until a fetch succeeds.
        refreshRemoteConfigModel();
        remoteConfigFetch();
    }

    public void remoteConfigFetch() {
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 60 seconds.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            // Developer mode is disabled in initRemoteConfig, so with these settings the
            // 3600-second value is the one used.
            cacheExpiration = 60;
        }

        // cacheExpirationSeconds is set to cacheExpiration here, indicating the next fetch request
        // will use fetch data from the Remote Config service, rather than cached parameter values,
        // if cached parameter values are more than cacheExpiration seconds old.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // On failure nothing changes, and the model keeps the values it already
                        // had.
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();
                            // A completion listener added without an executor runs on the main
                            // thread, so the model is updated there.
                            refreshRemoteConfigModel();

                        }
                    }
                });
    }

    public boolean checkForceUpdate() {
        if (getRemoteConfigModel().isNeedForceUpdate(this.versionCode)) {
            // getBaseContext is not an Activity context, so FLAG_ACTIVITY_NEW_TASK is required to
            // start an activity from it.
            Intent intent = new Intent(getBaseContext(), ForceUpdateActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Returning false tells the caller not to continue to the main screen.
            return false;
        } else {
            return true;
        }
    }


    public RemoteConfigModel getRemoteConfigModel() {
        return this.remoteConfigModel;
    }

    /**
     * Copies nine values into the model, each read from the activated config or, before any
     * activation, from the defaults.
     */
    void refreshRemoteConfigModel() {
        this.getRemoteConfigModel().setAdmobEnabled(mFirebaseRemoteConfig.getBoolean(RemoteConfigModel.adver_is_admob_enabled_param));
        this.getRemoteConfigModel().setFbEnabled(mFirebaseRemoteConfig.getBoolean(RemoteConfigModel.adver_is_fb_enabled_param));
        this.getRemoteConfigModel().setInter_admob_weight(mFirebaseRemoteConfig.getLong(RemoteConfigModel.inter_admob_weight_param));
        this.getRemoteConfigModel().setInter_fb_weight(mFirebaseRemoteConfig.getLong(RemoteConfigModel.inter_fb_weight_param));
        this.getRemoteConfigModel().setBanner_admob_weight(mFirebaseRemoteConfig.getLong(RemoteConfigModel.banner_admob_weight_param));
        this.getRemoteConfigModel().setBanner_fb_weight(mFirebaseRemoteConfig.getLong(RemoteConfigModel.banner_fb_weight_param));
        this.getRemoteConfigModel().setNative_admob_weight(mFirebaseRemoteConfig.getLong(RemoteConfigModel.native_admob_weight_param));
        this.getRemoteConfigModel().setNative_fb_weight(mFirebaseRemoteConfig.getLong(RemoteConfigModel.native_fb_weight_param));
        this.getRemoteConfigModel().setForce_update_version(mFirebaseRemoteConfig.getLong(RemoteConfigModel.force_update_version_param));
    }

}
