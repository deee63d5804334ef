package com.iflytek.ksf.application

import android.app.Application
import com.iflytek.ksf.view.ActivityStack
import com.iflytek.ksf.view.AppContext

/**
 * The framework's Application: before the subclass's own start-up it makes the application
 * reachable through AppContext and starts tracking open activities (ActivityStack).
 */
abstract class KsfApplication : Application() {

    abstract val applicationOptions: ApplicationOptions

    override fun onCreate() {
        super.onCreate()
        AppContext.setup(this, applicationOptions.debuggable)
        registerActivityLifecycleCallbacks(ActivityStack)
    }
}
