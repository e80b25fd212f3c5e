// Part of the backend stand-in: the live tab's rooms (followed, hot, newest) and entering a room;
// seeded from stubs/server/home.json, follows shared with MomentRoutes.
package com.talbevia.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File

class HomeRoutes(private val server: BackendServer, seed: File = File("stubs/server/home.json")) {
    /** Each room with its private parts: "password" (secret when set), "banned" uids, "start" order. */
    val rooms: MutableList<JsonObject> = Gson().fromJson(seed.readText(), Array<JsonObject>::class.java).toMutableList()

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

    fun install() {
        server.route("/live/liveList") { f ->
            val uid = f["uid"].orEmpty()
            when (f["type"]) {
                "gz" -> rooms.filter { server.moment.follows[uid]?.contains(hostUid(it)) == true }
                "rm" -> rooms.filter(::online).sortedByDescending { it["watchCount"].asString.toInt() }
                "zx" -> rooms.filter(::online).sortedByDescending { it["start"].asInt }
                else -> throw BackendServer.ApiError(400, "未知列表")
            }.map(::view)
        }
        server.route("/live/enterRoom") { f ->
            val room = rooms.firstOrNull { hostUid(it) == f["roomUid"] } ?: throw BackendServer.ApiError(404, "房间不存在")
            if (room["banned"].asJsonArray.any { it.asString == f["uid"] }) throw BackendServer.ApiError(403, "您已被禁止进入该直播间")
            val password = room["password"].asString
            if (password.isNotEmpty() && password != f["pwd"]) throw BackendServer.ApiError(400, "密码错误")
            room.addProperty("watchCount", (room["watchCount"].asString.toInt() + 1).toString())
            mapOf("roomUid" to hostUid(room), "pull_url" to "${server.url}/live/stream/${hostUid(room)}.flv")
        }
    }
}
