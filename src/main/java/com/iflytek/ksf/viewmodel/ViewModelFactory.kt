package com.iflytek.ksf.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes view models that take the page arguments (a constructor with one Bundle) or nothing.
 * Missing arguments become an empty Bundle.
 */
class ViewModelFactory(private val arguments: Bundle?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val withBundle = modelClass.constructors.firstOrNull {
            it.parameterTypes.size == 1 && it.parameterTypes[0] == Bundle::class.java
        }
        @Suppress("UNCHECKED_CAST")
        return if (withBundle != null) {
            withBundle.newInstance(arguments ?: Bundle()) as T
        } else {
            modelClass.getDeclaredConstructor().newInstance()
        }
    }
}
