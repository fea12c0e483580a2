// Stand-in for Firebase Analytics (not served here): it only remembers whether collection is on;
// nothing is collected or sent.
package com.google.firebase.analytics;

import android.content.Context;

/**
 * Only the collection switch is kept; logEvent and the real class's other methods are absent.
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;
    private boolean collectionEnabled;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
