package com.iflytek.clst.component_skillup

import android.content.Intent
import com.iflytek.clst.android.AppHost
import com.iflytek.clst.android.AppSettings
import com.iflytek.clst.android.AppTestRunner
import com.iflytek.clst.component_skillup.skillup.list.dialogchallenge.SuDialogChallengeActivity
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.constants.mappingDir
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream

/** SU2 skill books, the dialogue challenge: a downloaded dialogue offers its roles to play. */
@RunWith(AppTestRunner::class)
@AppSettings("clst.flavor=china")
class SuDialogueTest {
    private val host = AppHost()
    private val base = System.getProperty("clst.host")!!

    private fun signIn() {
        val c = URL(base + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
    }

    /** What the cover list's download does: the package unpacked into the dialogues' folder. */
    private fun unpack(code: String) {
        val dir = File(SuPathUtils.SU_SKILLUP_MAIN_MODULE_RES_PATH(mappingDir(14), code))
        ZipInputStream(URL(base + "_stub/res/$code.zip").openStream()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { e ->
                val f = File(dir, e.name)
                if (e.isDirectory) f.mkdirs() else f.also { it.parentFile.mkdirs() }.outputStream().use { zip.copyTo(it) }
            }
        }
    }

    @Test
    fun dialogueOffersItsRoles() {
        signIn()
        unpack("ex_dialog_01")
        val app = RuntimeEnvironment.getApplication()
        val params = CommonJumpParams(9601, "ex_dialog_01", title = "At school: a dialogue")
        AppHost.onMain {
            app.startActivity(Intent(app, SuDialogChallengeActivity::class.java).putExtra("params", params).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        assertTrue(host.screen(), host.waitFor({ host.screen().contains("小明") && host.screen().contains("Hello, teacher!") }, 10_000))
    }
}
