// Part of the backend stand-in: the live tab's rooms (followed, hot, newest, chat) and entering a room,
// and each room's live stream, which ends when the room goes off air;
// seeded from stubs/server/home.json, follows shared with MomentRoutes.
package com.talbevia.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.util.concurrent.CountDownLatch

class HomeRoutes(private val server: BackendServer, seed: File = File("stubs/server/home.json")) {
    private val data = Gson().fromJson(seed.readText(), JsonObject::class.java)
    /** Each room with its private parts: "password" (secret when set), "banned" uids, "start" order. */
    val rooms: MutableList<JsonObject> = data["rooms"].asJsonArray.map { it.asJsonObject }.toMutableList()
    /** Taps and views counted per "uid:tag". */
    val statistics = HashMap<String, Int>()
    /** The uid of each sign-in-over report, one entry per report; and uids that have entered a room. */
    val signedOver = ArrayList<String>()
    val entered = HashSet<String>()
    /** The open live streams' ends, by host uid. */
    private val streamEnds = HashMap<String, CountDownLatch>()

    private fun hostUid(room: JsonObject) = room["host"].asJsonObject["uid"].asString

    /** The room as the app sees it: no password or ban list, media at this server. */
    private fun view(room: JsonObject) = room.deepCopy().apply {
        val uid = hostUid(room)
        addProperty("isSecret", remove("password").asString.isNotEmpty())
        remove("banned"); remove("start")
        get("host").asJsonObject.addProperty("avatar", "${server.url}/img/avatar/$uid.png")
        addProperty("cover", "${server.url}/img/cover/$uid.png")
        add("smallSteamurl", Gson().toJsonTree(listOf("rtmp://live.stand-in/$uid", "${server.url}/live/stream/$uid.flv")))
    }

    private fun online(room: JsonObject) = room["online_live"].asString == "1"

    fun onAir(uid: String) = rooms.any { hostUid(it) == uid && online(it) }

    /** Takes the room of host [uid] off air; its live streams end. */
    fun goOffAir(uid: String) = synchronized(server) {
        rooms.first { hostUid(it) == uid }.addProperty("online_live", "0")
        streamEnds.remove(uid)?.countDown()
    }

    /** Ends every open stream, as when the server stops. */
    fun endStreams() = synchronized(server) { streamEnds.values.forEach { it.countDown() } }

    /** The live stream of host [uid]: an FLV header, then open until the room goes off air; 404 while it is off air. */
    fun stream(uid: String, exchange: HttpExchange) {
        val end = synchronized(server) { rooms.firstOrNull { hostUid(it) == uid && online(it) }?.let { streamEnds.getOrPut(uid) { CountDownLatch(1) } } }
            ?: return exchange.sendResponseHeaders(404, -1)
        exchange.sendResponseHeaders(200, 0)
        exchange.responseBody.apply { write(byteArrayOf(0x46, 0x4C, 0x56, 1, 5, 0, 0, 0, 9, 0, 0, 0, 0)); flush() }
        // No audio or video tags ever follow the header, unlike a real live stream, so the stream
        // carries no media. This thread stays blocked here until goOffAir or endStreams counts the
        // latch down.
        end.await()
    }

    fun install() {
        server.route("/live/banner") { data["banners"].asJsonArray.map { b ->
            b.asJsonObject.deepCopy().apply { listOf("image", "url").forEach { addProperty(it, server.url + get(it).asString) } } } }
        // Hot rooms two by two above the list; anchors tagged new (star level 5) in their own row.
        server.route("/live/recommend") {
            val hot = rooms.filter(::online).sortedByDescending { it["watchCount"].asString.toInt() }.map(::view)
            mapOf("top" to hot.take(2), "bottom" to hot.drop(2).take(2), "newRecom" to rooms.filter { online(it) && it["starLevel"].asInt == 5 }.map(::view))
        }
        server.route("/user/liveListStatistics") { f -> statistics.merge("${f["uid"]}:${f["tag"]}", 1, Int::plus) }
        server.route("/live/liveList") { f ->
            val uid = f["uid"].orEmpty()
            when (f["type"]) {
                "gz" -> rooms.filter { server.moment.follows[uid]?.contains(hostUid(it)) == true }
                "rm", "lt" -> rooms.filter(::online).sortedByDescending { it["watchCount"].asString.toInt() }
                "zx" -> rooms.filter(::online).sortedByDescending { it["start"].asInt }
                else -> throw BackendServer.ApiError(400, "未知列表")
            }.map(::view)
        }
        // After a live ends: the other online rooms, most watched first.
        server.route("/live/getTjAnchorList") { f ->
            rooms.filter { online(it) && hostUid(it) != f["roomId"] }.sortedByDescending { it["watchCount"].asString.toInt() }.map(::view)
        }
        // Audit channels: the online rooms of the review anchors.
        server.route("/live/rwLiveList") { rooms.filter { online(it) && data["reviewAnchors"].asJsonArray.any { a -> a.asString == hostUid(it) } }.map(::view) }
        server.route("/live/homeConfig") { mapOf("isShowDailyDraw" to data["dailyDraw"].asBoolean) }
        // The guide moves to its second step once the day's sign-in is over.
        server.route("/live/homeGuide") { f ->
            val uid = f["uid"].orEmpty()
            mapOf("golden_autumn_card" to mapOf("flag" to 1, "href" to "${server.url}/web/golden_autumn_card.html"),
                "wxGuide" to mapOf("config" to data["guideSteps"], "step" to if (uid in signedOver) 2 else 1),
                "enterRoomFlag" to (uid !in entered))
        }
        server.route("/live/reportTab") { f -> statistics.merge("${f["uid"]}:tab:${f["tag"]}", 1, Int::plus) }
        server.route("/live/signOver") { f -> signedOver.add(f["uid"].orEmpty()) }
        server.route("/live/getEntenModel") { f ->
            val room = rooms.firstOrNull { hostUid(it) == f["hostuid"] } ?: throw BackendServer.ApiError(404, "房间不存在")
            if (room["banned"].asJsonArray.any { it.asString == f["uid"] }) throw BackendServer.ApiError(403, "您已被禁止进入该直播间")
            val password = room["password"].asString
            if (password.isNotEmpty() && password != f["pwd"]) throw BackendServer.ApiError(400, "密码错误")
            entered.add(f["uid"].orEmpty())
            room.addProperty("watchCount", (room["watchCount"].asString.toInt() + 1).toString())
            mapOf("roomUid" to hostUid(room), "pull_url" to "${server.url}/live/stream/${hostUid(room)}.flv")
        }
    }
}
