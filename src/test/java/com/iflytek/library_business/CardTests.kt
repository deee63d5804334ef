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

    /** Shows [card] in an activity and hands it its data with [load]. */
    fun <F : Fragment> open(card: F, load: (F) -> Unit): Pair<AppCompatActivity, F> = AppHost.onMain<Pair<AppCompatActivity, F>> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        load(card)
        activity to card
    }
}
