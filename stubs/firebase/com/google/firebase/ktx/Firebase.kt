// Stand-in for Firebase's Kotlin entry point (com.google.firebase.ktx.Firebase), which is not served
// with the ktx extensions the app uses. Its services only record or log what they are given.
package com.google.firebase.ktx

/** The receiver of the Firebase service extensions (Firebase.analytics, Firebase.crashlytics). */
object Firebase
