// Stand-in for the in-house AI toolbox's speech recognition request (RecognizeParams), not served.
package com.iflytek.elst.aitoolbox.recognizer

/** Record into [pcmPath] and recognize it with the engine at [url], in [language] (e.g. "zh_cn"). */
class RecognizeParams(val pcmPath: String, val url: String, val language: String)
