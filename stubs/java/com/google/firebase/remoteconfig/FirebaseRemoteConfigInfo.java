// Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo: what the client tells about itself.
package com.google.firebase.remoteconfig;

/**
 * The real interface also gives the last fetch time and status; this stub has only the settings.
 */
public interface FirebaseRemoteConfigInfo {

    FirebaseRemoteConfigSettings getConfigSettings();
}
