// Part of the backend stand-in: the user area's paths (phone and WeChat binding, linked accounts,
// share information), on BackendServer's users; linked accounts seeded from stubs/server/user.json.
package com.talbevia.backend

import com.google.gson.Gson
import java.io.File
import java.util.UUID

class UserRoutes(private val server: BackendServer, seed: File = File("stubs/server/user.json")) {
    class Data(val relations: MutableMap<String, MutableList<Int>> = HashMap())

    val data: Data = Gson().fromJson(seed.readText(), Data::class.java)

    private fun user(form: Map<String, String>) = server.user(form["uid"]?.toIntOrNull() ?: 0)

    private fun fail(message: String): Nothing = throw BackendServer.ApiError(400, message)

    /** The number the form's SMS code was sent to; the code is used up. */
    private fun checkedPhone(form: Map<String, String>): String {
        val sent = server.smsCodes[form["smsid"]]
        if (sent == null || sent.first != form["cellphone"] || sent.second != form["code"]) fail("验证码错误")
        server.smsCodes.remove(form["smsid"])
        return sent.first
    }

    private fun bindPhone(form: Map<String, String>): BackendServer.User {
        val user = user(form)
        val phone = checkedPhone(form)
        if (server.state.users.any { it !== user && it.cellphone == phone }) fail("该手机号已绑定其他账号")
        return user.apply { cellphone = phone }
    }

    fun install() {
        server.route("/user/bindMobilePhone") { form -> bindPhone(form).is_tourist = 0; null }
        server.route("/user/changePhoneCheck") { form ->
            if (user(form).cellphone != form["cellphone"]) fail("不是当前绑定的手机号")
            checkedPhone(form); null
        }
        server.route("/user/changePhoneBind") { form -> bindPhone(form); null }
        server.route("/user/uidBindWeiXin") { form ->
            val user = user(form)
            val openid = "weixin:${form["unionid"]}"
            if (server.state.users.any { it !== user && it.openid == openid }) fail("该微信已绑定其他账号")
            user.openid = openid; user.uidBindWeiXin = true; user.is_tourist = 0; null
        }
        server.route("/user/getShareMaoInformation") { mapOf("title" to "一起来看直播", "url" to "${server.url}/web/share.html") }
        server.route("/config/accountRelationPage") { form ->
            mapOf("list" to data.relations[form["uid"]].orEmpty().map { server.user(it) }.map { mapOf("uid" to it.uid, "nickname" to it.nickname) })
        }
        server.route("/config/delAccountRelation") { form ->
            data.relations[form["uid"]]?.remove(form["del_uid"]?.toIntOrNull()); null
        }
        server.route("/config/switchLogin") { form ->
            mapOf("uid" to user(form).uid, "sig" to UUID.randomUUID().toString(), "isNewX" to false, "shareAnchorUid" to "")
        }
    }
}
