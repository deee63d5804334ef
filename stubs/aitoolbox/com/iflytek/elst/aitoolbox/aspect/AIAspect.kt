// Stand-in for the in-house AI toolbox's call aspect (com.iflytek.elst.aitoolbox.aspect.AIAspect),
// which is not served: the one place where the speech engines report each call they make.
package com.iflytek.elst.aitoolbox.aspect

object AIAspect {
    /** Told of every engine call (start, then error or result); null when nobody listens. */
    var aiAspect: NoTypedAspectCallback? = null
}
