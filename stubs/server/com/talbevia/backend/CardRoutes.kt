// Part of the backend stand-in: the card-swipe tab (pair budget, questions, block, report,
// private-message check, blocked authors left out of the moment list), seeded from stubs/server/card.json.
package com.talbevia.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class CardRoutes(private val server: BackendServer, seed: File = File("stubs/server/card.json")) {
    class Seed(val maxPairCount: String = "0", val vipPeople: Map<String, String> = emptyMap(), val chance: Int = 0,
               val questions: List<String> = emptyList())

    val seed: Seed = Gson().fromJson(seed.readText(), Seed::class.java)
    /** Blocked users, as "uid:buid". */
    val blocks = HashSet<String>()
    /** Reports received, as "uid:ruid:reason". */
    val reports = ArrayList<String>()

    fun install() {
        val vip = seed.vipPeople
        if (server.state.users.none { it.uid.toString() == vip["auid"] }) server.state.users.add(BackendServer.User(vip["auid"]!!.toInt(), vip["nickname"]!!))
        // The moment list (MomentRoutes) leaves out the authors the asking user blocked, and carries
        // the card tab's message mode.
        val momentList = server.handler("/moment/momentList")!!
        server.route("/moment/momentList") { f ->
            @Suppress("UNCHECKED_CAST")
            val page = (momentList(f) as Map<String, Any?>).toMutableMap()
            page["list"] = (page["list"] as List<JsonObject>).filter { "${f["uid"]}:${it["uid"].asString}" !in blocks }
            page["chance"] = seed.chance
            page
        }
        server.route("/live/dellblacklist") { f ->
            val key = "${f["uid"]}:${f["buid"]}"
            when (f["command"]) {
                "add" -> blocks.add(key)
                "del" -> blocks.remove(key)
                else -> throw BackendServer.ApiError(400, "未知操作")
            }
            emptyMap<String, Any>()
        }
        server.route("/user/reportUser") { f ->
            if (f["reason"].isNullOrEmpty()) throw BackendServer.ApiError(400, "请选择举报原因")
            server.user(f["ruid"]?.toIntOrNull() ?: 0)
            reports.add("${f["uid"]}:${f["ruid"]}:${f["reason"]}")
            emptyMap<String, Any>()
        }
        server.route("/user/getQuestionList") { mapOf("list" to seed.questions) }
        server.route("/config/getMaxPairCount") {
            mapOf("max_times" to seed.maxPairCount, "auid" to seed.vipPeople["auid"], "nickname" to seed.vipPeople["nickname"])
        }
        // Private messages are open to users who have recharged.
        server.route("/room/isPrivateMsgAndLinkMac") { f ->
            if (f["uid"]?.toIntOrNull() !in server.state.recharged) throw BackendServer.ApiError(403, "充值后才能私信")
            server.user(f["auid"]?.toIntOrNull() ?: 0)
            emptyMap<String, Any>()
        }
    }
}
