// Part of the backend stand-in: the sign-in, SMS-code and app-version paths, on BackendServer's users.
package com.talbevia.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.util.Random
import java.util.UUID

/** Each login finds or makes a user and answers a session; "uid" set means: attach to that user. */
class LoginRoutes(private val server: BackendServer, version: File = File("stubs/server/version.json")) {
    /** Codes sent, by smsid: cellphone and code. */
    val smsCodes = HashMap<String, Pair<String, String>>()
    /** Third-party accounts ("weixin:<unionid>", "qq:<openid>") to uid. */
    val thirdParty = HashMap<String, Int>()
    val latestVersion: JsonObject = Gson().fromJson(version.readText(), JsonObject::class.java)
    private val random = Random()

    private val users get() = server.state.users

    private fun newUser(nickname: String, isTourist: Int): BackendServer.User {
        val user = BackendServer.User(uid = (users.maxOfOrNull { it.uid } ?: 10000) + 1, nickname = nickname, is_tourist = isTourist)
        users.add(user)
        return user
    }

    private fun session(user: BackendServer.User, isNew: Boolean) =
        mapOf("uid" to user.uid, "sig" to UUID.randomUUID().toString(), "isNewX" to isNew, "shareAnchorUid" to "")

    private fun attachTo(form: Map<String, String>): BackendServer.User? =
        form["uid"]?.takeIf { it.isNotEmpty() }?.let { server.user(it.toIntOrNull() ?: 0) }

    private fun byCellphone(cellphone: String?) = users.firstOrNull { !cellphone.isNullOrEmpty() && it.cellphone == cellphone }

    fun install() {
        server.route("/login/touristLogin") { form ->
            val uuid = form["uuid"].orEmpty()
            if (uuid.isEmpty()) throw BackendServer.ApiError(400, "缺少设备标识")
            val known = users.firstOrNull { it.uuid == uuid && it.is_tourist == 1 }
            if (known != null) session(known, false)
            else session(newUser("游客", 1).also { it.nickname = "游客" + it.uid; it.uuid = uuid }, true)
        }
        server.route("/login/openclientlogin") { form ->
            val platform = form["platform"].orEmpty()
            val id = form["id"].orEmpty()
            if (id.isEmpty() || platform !in listOf("weixin", "qq")) throw BackendServer.ApiError(400, "授权信息不完整")
            val key = "$platform:$id"
            val current = attachTo(form)
            val known = thirdParty[key]?.let { server.user(it) }
            val user = current ?: known ?: newUser(form["nickname"].orEmpty(), 0)
            thirdParty[key] = user.uid
            if (platform == "weixin") user.uidBindWeiXin = true
            if (current != null) user.is_tourist = 0
            session(user, current == null && known == null)
        }
        server.route("/user/sendSms") { form ->
            val cellphone = form["cellphone"].orEmpty()
            if (!cellphone.matches(Regex("1\\d{10}"))) throw BackendServer.ApiError(400, "手机号码格式不正确")
            val smsid = UUID.randomUUID().toString()
            smsCodes[smsid] = cellphone to String.format("%06d", random.nextInt(1_000_000))
            mapOf("smsid" to smsid)
        }
        server.route("/login/loginByCode") { form ->
            val cellphone = form["cellphone"].orEmpty()
            if (smsCodes[form["smsid"]] != cellphone to form["code"]) throw BackendServer.ApiError(402, "验证码错误")
            smsCodes.remove(form["smsid"])
            phoneLogin(cellphone, form)
        }
        server.route("/login/login") { form ->
            val user = byCellphone(form["cellphone"])
            if (user == null || user.password.isEmpty() || user.password != form["password"]) throw BackendServer.ApiError(403, "账号或密码错误")
            session(user, false)
        }
        // The carrier's one-key token stands for the number it verified.
        server.route("/login/onekeylogin") { form -> phoneLogin(form["accessToken"].orEmpty(), form) }
        server.route("/config/getVersion") { latestVersion }
    }

    /** A number signs in to its account, or is bound to the attaching user; numbers do not register. */
    private fun phoneLogin(cellphone: String, form: Map<String, String>): Any {
        byCellphone(cellphone)?.let { return session(it, false) }
        val current = attachTo(form) ?: throw BackendServer.ApiError(500, "该手机号未绑定账号")
        current.cellphone = cellphone
        current.is_tourist = 0
        return session(current, false)
    }
}
