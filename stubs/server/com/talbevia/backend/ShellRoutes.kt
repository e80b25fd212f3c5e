// Part of the backend stand-in: the main screen's paths (sign-in week, events, MaoTai offer,
// heartbeat, event banner, skin) and the privacy policy's update time (served in the host config).
package com.talbevia.backend

import java.time.LocalDate

class ShellRoutes(private val server: BackendServer) {
    /** When the privacy policy last changed; the app asks for consent once per change. */
    var privacyUpdateTime = "20240601"
    /** The events to announce, and the uids each has been announced to. */
    val actives = mutableListOf(mapOf("title" to "周末狂欢", "url" to "/web/weekend.html"))
    val announced = HashMap<String, MutableSet<String>>()
    /** Signed days per uid (ISO dates). */
    val signed = HashMap<String, MutableSet<String>>()
    /** Uids that have bought the MaoTai offer. */
    val boughtMaoTai = HashSet<String>()
    /** Last heartbeat per uid, in ms; the skin each uid runs. */
    val heartBeats = HashMap<String, Long>()
    val skins = HashMap<String, String>()
    var today: LocalDate = LocalDate.now()
    private val rewards = listOf("10金币", "20金币", "30金币", "50金币", "60金币", "80金币", "100金币")

    /** The week (Monday first) with today's index. */
    private fun week(uid: String): Map<String, Any> {
        val monday = today.minusDays(today.dayOfWeek.value - 1L)
        val days = (0 until 7).map { mapOf("reward" to rewards[it], "signed" to (signed[uid]?.contains(monday.plusDays(it.toLong()).toString()) == true)) }
        return mapOf("days" to days, "today" to today.dayOfWeek.value - 1)
    }

    fun install() {
        server.route("/main/active") { f ->
            val uid = f["uid"].orEmpty()
            val fresh = actives.filter { uid !in announced.getOrPut(it["title"]!!) { HashSet() } }
            fresh.forEach { announced[it["title"]!!]!!.add(uid) }
            mapOf("actives" to fresh.map { it + ("url" to server.url + it["url"]) })
        }
        server.route("/main/heartBeat") { f -> heartBeats[f["uid"].orEmpty()] = System.currentTimeMillis() }
        server.route("/main/maoTaiGuide") { f -> mapOf("isMaotaiTune" to true, "isBuy" to if (f["uid"] in boughtMaoTai) 1 else 0) }
        server.route("/main/resources") { mapOf("flag" to 1, "href" to "${server.url}/web/golden_autumn.html") }
        server.route("/main/sign") { f ->
            val uid = f["uid"].orEmpty()
            if (!signed.getOrPut(uid) { HashSet() }.add(today.toString())) throw BackendServer.ApiError(400, "今天已签到")
            week(uid)
        }
        server.route("/main/signList") { f -> week(f["uid"].orEmpty()) }
        server.route("/main/trackSkin") { f -> skins[f["uid"].orEmpty()] = f["skin"].orEmpty() }
    }
}
