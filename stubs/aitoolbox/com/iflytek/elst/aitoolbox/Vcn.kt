// Stand-in for the in-house AI toolbox's voice names (com.iflytek.elst.aitoolbox.Vcn), not served:
// the synthesizer's voices, passed by name.
package com.iflytek.elst.aitoolbox

enum class Vcn {
    /** The female voice. */
    XIAO_AI,
    /** The male voice. */
    XIAO_GUAN
}
