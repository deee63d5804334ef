// Stand-in for Firebase Analytics' Kotlin extension (com.google.firebase.analytics.ktx.analytics),
// which is not served.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/** The app's one [FirebaseAnalytics] (a recorder; nothing is sent). */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
