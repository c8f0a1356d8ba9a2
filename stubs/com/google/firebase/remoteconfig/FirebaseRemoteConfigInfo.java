/*
 * Stand-in for Firebase Remote Config, which no registry here serves. The values in force are the
 * app's XML defaults; no Remote Config server is reachable here, so a fetch completes
 * unsuccessfully and the values stay.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
