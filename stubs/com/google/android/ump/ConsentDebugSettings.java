// Stand-in for the User Messaging Platform SDK (com.google.android.ump), not the real SDK:
// debug settings for consent requests. The app only ever passes null, so only the type exists.
package com.google.android.ump;

public class ConsentDebugSettings {
    private ConsentDebugSettings() {
    }
}
