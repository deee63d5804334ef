/*
 * Extends a fragment transaction so the given fragment ends up shown, and attaches it first when
 * needed.
 */
package com.iflytek.clst.component_main.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.iflytek.clst.component_main.R

internal class SwitchFragmentTransaction (private val fragment: Fragment) : (FragmentTransaction) -> FragmentTransaction{
    override fun invoke(inTransaction: FragmentTransaction): FragmentTransaction {
        // An already added fragment is only shown; otherwise it is added to baseContainer first,
        // which avoids adding it twice.
        return if (fragment.isAdded) {
            inTransaction.show(fragment)
        } else inTransaction.run {
            add(R.id.baseContainer, fragment)
            show(fragment)
        }
    }
}
