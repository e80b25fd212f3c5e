// Part of the backend stand-in: the user area's paths (phone and WeChat binding, linked accounts,
// share information, wallet, task centre, guild rank), on BackendServer's users; linked accounts,
// wallets, tasks, level points and guild ranks seeded from stubs/server/user.json.
package com.talbevia.backend

import com.google.gson.Gson
import java.io.File
import java.util.UUID

/**
 * Serves the user, task and account-link endpoints by registering handlers on the server in
 * install(); each handler reads a form map and returns a map, an object or null, or fails with a
 * 400 ApiError. Wallets, points, guild ranks and links come from the JSON seed and change only in
 * memory. Phone binding checks and uses up a stored SMS code, and it refuses a number or WeChat id
 * that another user already holds. A claim moves a task from status 1 to 2, or to 0 for type "2",
 * and credits its coins and experience; the level is points/100+1, so 250 points gives level 3.
 */
class UserRoutes(private val server: BackendServer, seed: File = File("stubs/server/user.json")) {
    class Wallet(var coin: Int = 0, var shell: Int = 0, var zhuli: Int = 0, var diamond: Int = 0, var isShowShop: Int = 0,
                 var user_type: String = "0")

    /** A task of the task centre; [status] 0 to do, 1 reward to claim, 2 done. */
    class Task(val id: Int = 0, val mTask: String = "", val name: String = "", val type: String = "", val grabType: String = "",
               val coin: Int = 0, val exp: Int = 0, var status: Int = 0)

    /** A user's rank in their guild (0 none) and the guild's group chat. */
    class Guild(var userType: Int = 0, var groupId: String = "")

    class Data(val relations: MutableMap<String, MutableList<Int>> = HashMap(), val wallets: MutableMap<String, Wallet> = HashMap(),
               val tasks: List<Task> = ArrayList(), val points: MutableMap<String, Int> = HashMap(),
               val guilds: MutableMap<String, Guild> = HashMap())

    private val gson = Gson()

    /** Each user's own copy of the seeded tasks, made on first use. */
    private val userTasks = HashMap<Int, List<Task>>()

    fun tasks(uid: Int): List<Task> = userTasks.getOrPut(server.user(uid).uid) { data.tasks.map { gson.fromJson(gson.toJson(it), Task::class.java) } }

    private fun taskJson(t: Task, got: Int = 0) = mapOf("id" to t.id, "mTask" to t.mTask, "name" to t.name, "type" to t.type,
        "grabType" to t.grabType, "status" to t.status, "canGetAmount" to if (t.status == 1) t.coin else 0, "totalGetAmount" to got,
        "addcoin" to "${t.coin}", "addexp" to "${t.exp}")

    val data: Data = Gson().fromJson(seed.readText(), Data::class.java)

    private fun user(form: Map<String, String>) = server.user(form["uid"]?.toIntOrNull() ?: 0)

    /** A user's balances; a user met for the first time starts with none. Recharging is not served: nothing is paid. */
    fun wallet(uid: Int): Wallet = data.wallets.getOrPut(server.user(uid).uid.toString()) { Wallet() }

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
        server.route("/user/getWallet") { form ->
            val w = wallet(user(form).uid)
            mapOf("coin_remain" to "${w.coin}", "shell_remain" to "${w.shell}", "zhuli_remain" to "${w.zhuli}",
                "diamond_remain" to "${w.diamond}", "isShowShop" to w.isShowShop, "user_type" to w.user_type)
        }
        server.route("/user/getOrganizeUserType") { form -> data.guilds[user(form).uid.toString()] ?: Guild() }
        server.route("/task/getDailyTask") { form ->
            val uid = user(form).uid
            val point = data.points[uid.toString()] ?: 0
            val level = point / 100 + 1
            val tasks = tasks(uid)
            mapOf("onceTask" to tasks.filter { it.type == "0" }.map { taskJson(it) }, "dailyTask" to tasks.filter { it.type != "0" }.map { taskJson(it) },
                "isBuyCard" to false, "hasUnGetAward" to if (tasks.any { it.status == 1 }) 1 else 0,
                "userInfo" to mapOf("level" to level, "point" to point, "nextLevelPoint" to level * 100, "will_up_level" to level + 1))
        }
        // Claiming pays the task's coins into the wallet and its experience into the level points.
        server.route("/task/getTaskReward") { form ->
            val uid = user(form).uid
            val task = tasks(uid).firstOrNull { it.id == form["id"]?.toIntOrNull() } ?: fail("任务不存在")
            if (task.status != 1) fail("任务未完成")
            task.status = if (task.type == "2") 0 else 2
            wallet(uid).coin += task.coin
            data.points[uid.toString()] = (data.points[uid.toString()] ?: 0) + task.exp
            taskJson(task, task.coin)
        }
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
