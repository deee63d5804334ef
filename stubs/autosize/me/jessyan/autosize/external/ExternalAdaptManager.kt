// Stand-in for AndroidAutoSize's ExternalAdaptManager (me.jessyan.autosize.external), which is not
// served: it records the activities that are left out of screen adaptation.
package me.jessyan.autosize.external

class ExternalAdaptManager {
    private val cancelAdaptActivities = mutableSetOf<Class<*>>()

    /** Leaves [targetClass] out of screen adaptation; returns this manager for chaining. */
    @Synchronized
    fun addCancelAdaptOfActivity(targetClass: Class<*>): ExternalAdaptManager {
        cancelAdaptActivities.add(targetClass)
        return this
    }
}
