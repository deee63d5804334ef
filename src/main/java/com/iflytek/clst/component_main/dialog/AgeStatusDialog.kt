/*
 * A full-screen dialog fragment with no title that only shows the age-status layout, with no
 * listeners or data bound.
 */
package com.iflytek.clst.component_main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.databinding.MainDialogAgeStatusBinding
import com.iflytek.library_business.dialog.SaferDialogFragment

class AgeStatusDialog : SaferDialogFragment() {

    /**
     * Inflated lazily on first access from onCreateView, using the fragment's own layoutInflater.
     */
    private val mBinding: MainDialogAgeStatusBinding by lazy {
        MainDialogAgeStatusBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for the full-screen theme
        // to take effect.
        setStyle(STYLE_NO_TITLE, R.style.main_DialogFullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = mBinding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
