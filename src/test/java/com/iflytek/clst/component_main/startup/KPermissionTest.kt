/*
 * Drives KPermission on a bare AppCompatActivity under Robolectric with a paused looper, granting
 * permissions through the application shadow. checkMulti splits the asked permissions by current
 * state. request suspends until onRequestPermissionsResult is fed the request code recorded on the
 * activity shadow, or resumes at once when everything is already granted. Each request is started
 * with startCoroutine and a Continuation that stores the result, so a resume happens on the test
 * thread and the stored value can be asserted right after each step.
 */
package com.iflytek.clst.component_main.startup

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Application
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/** The splash screen's permission step: what is asked of the system and what the answer gives. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class KPermissionTest {
    @Test
    fun requestAsksForTheMissingPermissionsAndResumesWithTheAnswer() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        shadowOf(activity.application).grantPermissions(CAMERA)
        val permission = KPermission(activity)
        // With only CAMERA granted, CAMERA lands in the first list, RECORD_AUDIO in the second,
        // and the third list stays empty.
        assertEquals(KPResult.NotSure(listOf(CAMERA), listOf(RECORD_AUDIO), emptyList()),
            permission.checkMulti(CAMERA, RECORD_AUDIO))

        var result: KPResult? = null
        suspend { permission.request(arrayOf(RECORD_AUDIO)) }
            .startCoroutine(Continuation(EmptyCoroutineContext) { result = it.getOrThrow() })
        // Still null, because the coroutine is suspended waiting for the system's answer.
        assertNull(result)
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(RECORD_AUDIO), asked.requestedPermissions)

        // Feeds back the request code the activity recorded; a denial resumes the waiting caller
        // with Denied.
        permission.onRequestPermissionsResult(asked.requestCode, arrayOf(RECORD_AUDIO), intArrayOf(PERMISSION_DENIED))
        assertEquals(KPResult.Denied, result)

        shadowOf(activity.application).grantPermissions(RECORD_AUDIO)
        var again: KPResult? = null
        suspend { permission.request(arrayOf(CAMERA, RECORD_AUDIO)) }
            .startCoroutine(Continuation(EmptyCoroutineContext) { again = it.getOrThrow() })
        // Both permissions are now granted, so the request resumes at once with Granted and no
        // system dialog is needed.
        assertEquals(KPResult.Granted, again)
    }

    @Test
    fun aNewRequestWhileOneWaitsAnswersTheWaitingOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val permission = KPermission(activity)
        var first: KPResult? = null
        suspend { permission.request(arrayOf(RECORD_AUDIO)) }
            .startCoroutine(Continuation(EmptyCoroutineContext) { first = it.getOrThrow() })
        // The second request's own result is discarded; only its effect on the first caller is
        // checked.
        suspend { permission.request(arrayOf(CAMERA)) }
            .startCoroutine(Continuation(EmptyCoroutineContext) { })
        // the first caller is not left suspended once its request is replaced
        assertEquals(KPResult.Denied, first)
    }
}
