// Stand-in for Firebase Auth's AuthCredential (com.google.firebase.auth), not the real SDK: holds
// the provider and the token that FirebaseAuth.signInWithCredential reads.
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }
}
