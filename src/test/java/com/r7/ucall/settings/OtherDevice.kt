package com.r7.ucall.settings

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.r7.ucall.stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

/** The same account signed in from another client (a browser), talking to the server directly. */
class OtherDevice(login: String, password: String, private val userAgent: String = BROWSER) {

    val token: String

    init {
        val body = JsonObject().apply {
            addProperty("userid", login)
            addProperty("password", password)
            addProperty("organizationid", "stub-org")
        }
        token = call("POST", "api/v2/user/signin", body, withToken = false)
            .asJsonObject["data"].asJsonObject["newToken"].asString
    }

    /** The parsed body, with the HTTP status added as "status" when it is an object; an empty body gives just the status. */
    fun call(method: String, path: String, body: JsonObject? = null, withToken: Boolean = true): JsonElement {
        val c = URL(StubServer.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("user-agent", userAgent)
        c.setRequestProperty("Content-Type", "application/json")
        if (withToken) c.setRequestProperty("access-token", token)
        if (body != null) {
            c.doOutput = true
            c.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val status = c.responseCode
        val text = (if (status < 400) c.inputStream else c.errorStream)?.bufferedReader()?.readText().orEmpty()
        return if (text.isBlank()) JsonObject().apply { addProperty("status", status) }
        else JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject.apply { addProperty("status", status) } else it }
    }

    companion object {
        const val BROWSER = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36"
    }
}
