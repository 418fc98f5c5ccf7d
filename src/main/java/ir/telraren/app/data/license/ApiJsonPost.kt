package ir.telraren.app.data.license

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Posts [body] as JSON to each url in turn (same request setup as LicenseApiClient) and returns the
 * first JSON answer; an answer that is not JSON becomes {ok:false, code:"HTTP_<status>"}.
 * Null when no server could be reached. Blocking: call from Dispatchers.IO.
 */
internal fun postJsonFirst(urls: List<String>, body: JSONObject, bearerToken: String? = null): JSONObject? {
    for (url in urls) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.connectTimeout = 15_000
            connection.readTimeout = 20_000
            connection.doOutput = true
            connection.instanceFollowRedirects = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("User-Agent", "ClasikaAndroid/1.0.66 (ir.telraren.app)")
            if (!bearerToken.isNullOrBlank()) connection.setRequestProperty("Authorization", "Bearer $bearerToken")
            OutputStreamWriter(connection.outputStream, Charsets.UTF_8).use { it.write(body.toString()) }
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val text = stream?.use { BufferedReader(InputStreamReader(it, Charsets.UTF_8)).readText() }.orEmpty()
            // A 5xx page without JSON is treated like an unreachable server: try the next url.
            val json = runCatching { JSONObject(text) }.getOrNull()
            if (json != null) return json
            if (code < 500) {
                return JSONObject().put("ok", false)
                    .put("code", if (code == 401) "UNAUTHORIZED" else "HTTP_$code")
                    .put("message", "پاسخ نامعتبر از سرور")
            }
        } catch (_: Exception) {
            // Next url.
        }
    }
    return null
}

internal const val NETWORK_ERROR_MESSAGE = "اتصال به سرور برقرار نشد. اینترنت را بررسی کنید."
