/*
 * Binds KsfState values to view properties. Assigning a state to one of these write-only extension
 * properties launches an observer in coroutineScope that copies each value onto the view, and the
 * EditText form also writes typed text back. Each assignment adds an observer rather than
 * replacing one, and every binding lasts as long as the scope.
 */
package com.iflytek.ksf.viewmodel

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope

class RenderScope(private val coroutineScope: CoroutineScope) {
    var TextView.textState: KsfState<String>
        @Suppress("ACCIDENTAL_OVERRIDE")
        get() = throw UnsupportedOperationException()
        set(value) {
            value.onState(coroutineScope) {
                // setText is skipped when the shown text already equals the state, so an unchanged
                // value does not rewrite the view.
                if (this@textState.text.toString() != it) {
                    this@textState.setText(it)
                }
            }
        }

    var View.isSelectedState: KsfState<Boolean>
        @Suppress("ACCIDENTAL_OVERRIDE")
        get() = throw UnsupportedOperationException()
        set(value) {
            value.onState(coroutineScope) {
                if (this@isSelectedState.isSelected != it) {
                    this@isSelectedState.isSelected = it
                }
            }
        }

    var EditText.textState: KsfState<String>
        @Suppress("ACCIDENTAL_OVERRIDE")
        get() = throw UnsupportedOperationException()
        set(value) {
            value.onState(coroutineScope) {
                // This check also stops a loop with the TextWatcher below: typed text goes into
                // the state, the state emits that same string, and the equal comparison keeps it
                // from being set back.
                if (this@textState.text.toString() != it) {
                    this@textState.setText(it)
                    // After a programmatic setText the cursor goes to the end, e.g. a state of
                    // "abc" leaves the selection at 3.
                    this@textState.setSelection(this@textState.text.length)
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // This fires for every edit, including the setText above, and stores the full
                // current text as the state value.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    s?.let {
                        value.dangerousSetState { s.toString() }
                    }
                }
            })
        }

    var View.isVisibleState: KsfState<Boolean>
        @Suppress("ACCIDENTAL_OVERRIDE")
        get() = throw UnsupportedOperationException()
        set(value) {
            value.onState(coroutineScope) {
                // Visibility is assigned on every emission without a comparison: true shows the
                // view, false sets it GONE so it leaves the layout.
                this@isVisibleState.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

    var View.isInVisibleState: KsfState<Boolean>
        @Suppress("ACCIDENTAL_OVERRIDE")
        get() = throw UnsupportedOperationException()
        set(value) {
            value.onState(coroutineScope) {
                // Here false sets INVISIBLE, which hides the view but keeps its space in the
                // layout.
                this@isInVisibleState.visibility = if (it) View.VISIBLE else View.INVISIBLE
            }
        }

    var View.isEnableState: KsfState<Boolean>
        @Suppress("ACCIDENTAL_OVERRIDE")
        get() = throw UnsupportedOperationException()
        set(value) {
            value.onState(coroutineScope) {
                if (this@isEnableState.isEnabled != it) {
                    this@isEnableState.isEnabled = it
                }
            }
        }
    var CompoundButton.isCheckedState: KsfState<Boolean>
        @Suppress("ACCIDENTAL_OVERRIDE")
        get() = throw UnsupportedOperationException()
        set(value) {
            value.onState(coroutineScope) {
                if (this@isCheckedState.isChecked != it) {
                    this@isCheckedState.isChecked = it
                }
            }
        }


    // The setter-style forms below bind through the properties above; their JVM names differ
    // from the property setters they share a signature with.
    @JvmName("bindTextState")
    fun TextView.setTextState(value: KsfState<String>) {
        textState = value
    }

    @JvmName("bindEditTextState")
    fun EditText.setTextState(value: KsfState<String>) {
        textState = value
    }

    @JvmName("bindEditTextStateOf")
    fun setTextState(view: EditText, value: KsfState<String>) {
        view.textState = value
    }

    @JvmName("bindSelectedState")
    fun View.setSelectedState(value: KsfState<Boolean>) {
        isSelectedState = value
    }

    @JvmName("bindVisibleStateOf")
    fun setVisibleState(view: View, value: KsfState<Boolean>) {
        view.isVisibleState = value
    }

    @JvmName("bindEnableStateOf")
    fun setEnableState(view: View, value: KsfState<Boolean>) {
        view.isEnableState = value
    }

    /**
     * Infix form such as state observe { ... }; like the property bindings, the observer stays
     * active until coroutineScope ends.
     */
    infix fun <S : Any> KsfState<S>.observe(observer: (S) -> Unit) {
        this.onState(coroutineScope, observer)
    }

}
