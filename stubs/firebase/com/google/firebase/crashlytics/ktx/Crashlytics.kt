// Stand-in for Firebase Crashlytics' Kotlin extension (com.google.firebase.crashlytics.ktx
// .crashlytics), which is not served.
package com.google.firebase.crashlytics.ktx

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

/** The app's one [FirebaseCrashlytics] (a recorder; nothing is sent). */
val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.instance
