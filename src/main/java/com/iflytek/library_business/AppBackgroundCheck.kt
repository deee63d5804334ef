/*
 * Toasts the app's name when no activity has been started for 2 seconds after one stops. A shared
 * counter tracks started activities, and each start or stop clears the main-thread handler, so at
 * most one check is pending.
 */
package com.iflytek.library_business

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

class AppBackgroundCheck constructor(val option: UserPrivacyOption) :
    Application.ActivityLifecycleCallbacks {
    var appForegroundCount = 0
    val handler = Handler(Looper.getMainLooper())
override fun onActivityStarted(activity: Activity) {
        appForegroundCount++
        handler.removeCallbacksAndMessages(null)
    }

    override fun onActivityStopped(activity: Activity) {
        appForegroundCount--
        handler.removeCallbacksAndMessages(null)
        // Example: going from A to B starts B (count 2) before A stops (count 1), so there is no
        // toast; Home drops the count to 0 and toasts unless an activity starts within 2000 ms.
        handler.postDelayed({
              if (appForegroundCount == 0) {
                val appName = activity.getString(R.string.app_name)
                Toast.makeText(
                    activity, String.format(
                        activity.getString(
                            option.messageOnAppBackground
                        ), appName
                    ), Toast.LENGTH_SHORT
                ).show()
            }
        }, 2000)
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

}
