// Part of the backend stand-in: the card-swipe tab (moment cards, pair budget, questions, block,
// report, private-message check), seeded from stubs/server/card.json.
package com.talbevia.backend

import com.google.gson.Gson
import java.io.File

class CardRoutes(private val server: BackendServer, seed: File = File("stubs/server/card.json")) {
    class Moment(val uid: String = "", val nickname: String = "", val pic_path: List<String> = emptyList(),
                 val isIsAnchor: Boolean = false)

    class Seed(val maxPairCount: String = "0", val vipPeople: Map<String, String> = emptyMap(), val chance: Int = 0,
               val questions: List<String> = emptyList(), val moments: List<Moment> = emptyList())

    val seed: Seed = Gson().fromJson(seed.readText(), Seed::class.java)
    /** Blocked users, as "uid:buid". */
    val blocks = HashSet<String>()
    /** Reports received, as "uid:ruid:reason". */
    val reports = ArrayList<String>()

    private fun card(m: Moment) = mapOf("uid" to m.uid, "nickname" to m.nickname, "avatar" to server.url + m.pic_path.firstOrNull().orEmpty(),
        "pic_path" to m.pic_path.map { server.url + it }, "isIsAnchor" to m.isIsAnchor)

    fun install() {
        seed.moments.forEach { m ->
            if (server.state.users.none { it.uid.toString() == m.uid }) server.state.users.add(BackendServer.User(m.uid.toInt(), m.nickname))
        }
        // Pages of cards: last_id is the index of the next card, "-1" after the last one.
        server.route("/moment/momentList") { f ->
            val uid = f["uid"].orEmpty()
            val cards = seed.moments.filter { "$uid:${it.uid}" !in blocks && it.uid != uid && (f["touid"].isNullOrEmpty() || it.uid == f["touid"]) }
            val from = f["last_id"]?.toIntOrNull()?.takeIf { it >= 0 } ?: cards.size
            val size = f["pagesize"]?.toIntOrNull() ?: 10
            val page = cards.drop(from).take(size)
            mapOf("chance" to seed.chance, "last_id" to (if (from + size < cards.size) "${from + size}" else "-1"), "list" to page.map { card(it) })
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
