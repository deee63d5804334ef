package com.iflytek.library_business

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.iflytek.clst.android.AppHost
import com.iflytek.library_business.utils.UserUtil
import org.json.JSONObject
import org.robolectric.Robolectric
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** What the card tests share: signing in on the stub server, a resource's JSON, a card on screen. */
object CardTests {
    fun signIn() {
        val base = System.getProperty("clst.host")!!
        val c = URL(base + "api.test/api/v1/student/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=demo&password=demo1234".toByteArray()) }
        val token = JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").getString("token")
        AppHost.onMain { UserUtil.login(token) }
    }

    /** The `<code>.json` of resource [id] as the stub server packs it. */
    fun resourceJson(id: Int): JsonElement =
        JsonParser.parseString(File("stubs/server/data/exercises.json").readText()).asJsonObject
            .getAsJsonArray("resources").map { it.asJsonObject }.first { it.get("id").asInt == id }.get("json")

    /** The texts shown on [activity]'s window, "|"-separated (with one at each end). */
    fun screen(activity: android.app.Activity): String = AppHost.onMain<String> {
        val texts = mutableListOf<String>()
        fun walk(v: android.view.View) {
            if (v is android.widget.TextView && v.isShown) texts += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        texts.joinToString("|", "|", "|")
    }

    /** Lets [ms] of the app's clock pass (a button that takes one tap a second is ready again). */
    fun pass(host: AppHost, ms: Long) {
        val start = AppHost.onMain<Long> { android.os.SystemClock.elapsedRealtime() }
        host.waitFor({ android.os.SystemClock.elapsedRealtime() - start >= ms }, ms * 10)
    }

    /** Shows [card] in an activity and hands it its data with [load]. */
    fun <F : Fragment> open(card: F, load: (F) -> Unit): Pair<AppCompatActivity, F> = AppHost.onMain<Pair<AppCompatActivity, F>> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        load(card)
        activity to card
    }
}
