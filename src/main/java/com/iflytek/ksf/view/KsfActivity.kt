package com.iflytek.ksf.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding

/**
 * An activity shown through a view binding: onCreate sets the binding's root as content, then
 * calls setup() and render().
 */
abstract class KsfActivity<VB : ViewBinding> : AppCompatActivity(), IKsfView<KsfActivity<VB>> {

    private var _bindingView: VB? = null

    val bindingView: VB
        get() = _bindingView ?: throw IllegalStateException("Please Use BindingView After Activity onCreate")

    protected abstract fun onCreateViewBinding(inflater: LayoutInflater): VB

    override val ctx: ViewCtx<KsfActivity<VB>> by lazy {
        ViewCtx(
            this,
            supportFragmentManager,
            intent?.extras ?: bundleOf(),
            this,
            this,
            Handler(Looper.getMainLooper()),
            this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateViewBinding(layoutInflater).also {
            _bindingView = it
            setContentView(it.root)
        }
        setup()
        render()
    }

    abstract fun setup()

    /**
     * Binds states to views (see onRender); called once after setup().
     */
    open fun render() {
    }

    override fun onDestroy() {
        super.onDestroy()
        ctx.handler.removeCallbacksAndMessages(null)
    }
}
