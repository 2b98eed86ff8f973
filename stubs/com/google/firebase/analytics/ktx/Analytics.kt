// Stand-in for the Analytics Kotlin extension (com.google.firebase.analytics.ktx), not the real
// SDK: `Firebase.analytics` gives the FirebaseAnalytics stand-in for the default FirebaseApp's
// context, so the default FirebaseApp (real firebase-common) must be initialized first.
package com.google.firebase.analytics.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
