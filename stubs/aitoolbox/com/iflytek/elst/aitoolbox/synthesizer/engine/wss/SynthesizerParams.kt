// Stand-in for the in-house AI toolbox's speech synthesis request (SynthesizerParams), not served.
package com.iflytek.elst.aitoolbox.synthesizer.engine.wss

/** Speak [text] with voice [vcn] by the engine at [url], into the audio file [desPath]. */
class SynthesizerParams(val url: String, val text: String, val desPath: String, val vcn: String)
