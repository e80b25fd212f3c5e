// Part of the backend stand-in: one-key login and the app version, on BackendServer's users.
package com.talbevia.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.util.UUID

class LoginRoutes(private val server: BackendServer, version: File = File("stubs/server/version.json")) {
    val latestVersion: JsonObject = Gson().fromJson(version.readText(), JsonObject::class.java)

    fun install() {
        // The carrier's one-key token stands for the number it verified. A number signs in to its
        // account or is bound to the attaching user ("uid"); numbers do not register.
        server.route("/login/onekeylogin") { form ->
            val cellphone = form["accessToken"].orEmpty()
            val user = server.state.users.firstOrNull { cellphone.isNotEmpty() && it.cellphone == cellphone }
                ?: form["uid"]?.toIntOrNull()?.let { server.user(it) }?.also { it.cellphone = cellphone; it.is_tourist = 0 }
                ?: throw BackendServer.ApiError(500, "该手机号未绑定账号")
            mapOf("uid" to user.uid, "sig" to UUID.randomUUID().toString(), "isNewX" to false, "shareAnchorUid" to "")
        }
        server.route("/config/getVersion") { latestVersion }
    }
}
