package com.iflytek.ksf.view

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.iflytek.ksf.R

/**
 * An activity that only holds one fragment, made by onCreateFragment from the intent extras.
 */
abstract class KsfFragmentBoxActivity : AppCompatActivity() {

    abstract fun onCreateFragment(arguments: Bundle): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val box = FrameLayout(this).apply { id = R.id.ksf_fragment_box }
        setContentView(box)
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.ksf_fragment_box, onCreateFragment(intent?.extras ?: bundleOf()))
                .commit()
        }
    }
}
