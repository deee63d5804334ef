// Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize), which is not served. The
// screen adaptation itself is not rebuilt; the config keeps what the app registers.
package me.jessyan.autosize

import me.jessyan.autosize.external.ExternalAdaptManager

class AutoSizeConfig private constructor() {
    /** Adaptation settings for activities of outside libraries. */
    val externalAdaptManager = ExternalAdaptManager()

    companion object {
        private val sInstance by lazy { AutoSizeConfig() }

        @JvmStatic
        fun getInstance(): AutoSizeConfig = sInstance
    }
}
