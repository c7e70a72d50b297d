/*
 * Lazily created singleton around Firebase Remote Config. The constructor loads in-app defaults
 * from an XML resource, and fetchConfig downloads and activates new values when a caller asks.
 * Three getters read ad settings, each falling back to a fixed value if reading throws. Until a
 * fetch is activated, the getters return the XML defaults.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.meal;

import android.app.Activity;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Objects;

public class RemoteConfigManager {
    private static final String TAG = "RemoteConfigManager";
    private static RemoteConfigManager instance;
    private FirebaseRemoteConfig remoteConfig;

    private RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode is off, so fetchConfig always picks the 3600-second cache expiry below.
        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build());

        remoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void fetchConfig(final Activity activity) {
        // With developer mode off this is 3600 seconds, so a fetch within an hour of the last
        // successful one is answered from the cached values.
        long cacheExpiration = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 3600;
        // Both listeners are scoped to the activity, so they are removed when it stops.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // Fetched values only take effect once activated; before that the getters keep
                    // returning the earlier or default values.
                    remoteConfig.activateFetched();
                } else {
					try {
						// requireNonNull throws when the failed task carries no exception; the
						// catch below prints that instead.
						Objects.requireNonNull(task.getException()).printStackTrace();
					}catch (Exception e){
						e.printStackTrace();
					}
                }
            }
        }).addOnFailureListener(activity, e -> e.printStackTrace());
    }

    public boolean isAdsEnabled() {
        try {
            // Returns false if reading the value throws.
            return remoteConfig.getBoolean("ads_enable");
        } catch (Exception e) {
            return false;
        }
    }

    public String getAdsType() {
        try {
            // Returns "admob" if reading the value throws.
            return remoteConfig.getString("ads_type");
        } catch (Exception e) {
            return "admob";
        }
    }

    public int getFullAdsDelayTime() {
        try {
            // The value is stored as a string and parsed here; a value that is not a number, such
            // as "abc", gives 30.
            return Integer.parseInt(remoteConfig.getString("full_ads_delay_time"));
        } catch (Exception e) {
            return 30;
        }
    }

}
