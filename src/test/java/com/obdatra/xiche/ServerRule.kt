package com.obdatra.xiche

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jess.arms.bean.LoginTokenBean
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.rules.ExternalResource
import server.StubServer

/**
 * Starts stubs/server with its sample data on a free port for each test and points the app at it.
 */
class ServerRule : ExternalResource() {
    lateinit var server: StubServer
    var token: String? = null

    override fun before() {
        server = StubServer.start("stubs/server/data.json", 0)
        System.setProperty("xiche.baseUrl", "http://localhost:${server.port()}/")
    }

    override fun after() = server.stop()

    /**
     * Calls the server as the app does (a POST when there is a body) and gives the answer's result.
     */
    fun call(path: String, body: Any? = null, post: Boolean = body != null): JsonElement {
        val request = Request.Builder().url("http://localhost:${server.port()}/$path")
        token?.let { request.header("token", it) }
        if (post) request.post(Gson().toJson(body ?: emptyMap<String, String>()).toRequestBody("application/json".toMediaType()))
        val answer = JsonParser.parseString(OkHttpClient().newCall(request.build()).execute().body!!.string()).asJsonObject
        check(answer["code"].asInt == 200) { answer["msg"] }
        return answer["result"]
    }

    /**
     * Signs the phone's user in with its SMS code and keeps the session in the app, as the
     * sign-in screen does; the agreement counts as accepted.
     */
    fun signIn(phone: String = "13800000000"): String {
        call("sign/send/code/$phone")
        token = call("sign/verification/code/login", mapOf("phone" to phone, "verificationCode" to server.lastCode(phone)))
            .asJsonObject["userToken"].asString
        LoginTokenBean.instance.token = token
        LoginTokenBean.instance.isAgreement = "true"
        return token!!
    }
}
