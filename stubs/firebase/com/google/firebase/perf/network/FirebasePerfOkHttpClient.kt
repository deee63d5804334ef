// Stand-in for Firebase Performance's OkHttp wrapper
// (com.google.firebase.perf.network.FirebasePerfOkHttpClient), which is not served: it runs the call
// and logs its URL, status and time, nothing more.
package com.google.firebase.perf.network

import android.util.Log
import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    private const val TAG = "FirebasePerf"

    /** Runs [call] as Call.execute does, logging how it went. */
    @JvmStatic
    fun execute(call: Call): Response {
        val request = call.request()
        val start = System.nanoTime()
        try {
            val response = call.execute()
            Log.i(TAG, "${request.method} ${request.url} -> ${response.code} in ${(System.nanoTime() - start) / 1_000_000} ms")
            return response
        } catch (e: Exception) {
            Log.i(TAG, "${request.method} ${request.url} failed in ${(System.nanoTime() - start) / 1_000_000} ms: $e")
            throw e
        }
    }
}
