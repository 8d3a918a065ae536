/*
 * Suspending text GETs over the app's shared OkHttp client (IptvApi.client). Each returns the body
 * of a successful response, or null on any failure (no network, HTTP error, bad URL). Cancelling the
 * calling coroutine (withTimeout, a cancelled scope) cancels the HTTP call itself.
 */
package app.iptv

import java.io.IOException
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/** GET [url] without using any cache; the body text, or null when the request fails. */
suspend fun httpGet(url: String): String? {
    val request = try {
        Request.Builder().url(url).header("Cache-Control", "no-cache").build()
    } catch (_: IllegalArgumentException) {
        return null
    }
    return suspendCancellableCoroutine { cont ->
        val call = IptvApi.client.newCall(request)
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (cont.isActive) cont.resume(null)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response even when reading the body fails.
                val body = try {
                    response.use { if (it.isSuccessful) it.body?.string() else null }
                } catch (_: IOException) {
                    null
                }
                if (cont.isActive) cont.resume(body)
            }
        })
    }
}

/** GET a JSON/XML document body; a blank body counts as a failure (null). */
suspend fun fetchBody(url: String): String? = httpGet(url)?.takeIf { it.isNotBlank() }

/** Address of the per-code "groups" document (the rubrique groups a subscriber code sees). */
const val GROUPS_URL = "https://content.example/catalog/groups.json"

/**
 * The per-code groups document for [code] (spaces already removed by the caller), fetched within
 * [timeout] ms. Null when the code is empty, the fetch fails or the time runs out.
 */
suspend fun fetchGroupsFor(code: String, timeout: Long): String? {
    if (code.isBlank()) return null
    val url = GROUPS_URL + "?code=" + URLEncoder.encode(code, "UTF-8")
    return withTimeoutOrNull(timeout) { fetchBody(url) }
}
