package com.iflytek.library_business.widget.radar

import android.graphics.Shader

/** One filled shape of a [RadarChart]: a value (0-100) per axis. */
interface IRadarData {
    val value: List<Float>
    val shader: Shader?
    /** Size in px of the axis labels. */
    val textSize: Int
}

class RadarData : IRadarData {
    override var value: List<Float> = emptyList()
    override var shader: Shader? = null
        private set
    override var textSize: Int = 0

    /** Fills the shape with [shader] (e.g. a gradient). */
    fun setShader(shader: Shader) {
        this.shader = shader
    }
}
