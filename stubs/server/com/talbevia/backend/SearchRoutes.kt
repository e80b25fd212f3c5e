// Part of the backend stand-in: the search tab (recommended users, search by name or id, follow),
// on BackendServer's users and MomentRoutes' follows.
package com.talbevia.backend

class SearchRoutes(private val server: BackendServer) {
    private fun follows(uid: String?) = server.moment.follows.getOrPut(uid.orEmpty()) { HashSet() }

    private fun users(f: Map<String, String>, match: (BackendServer.User) -> Boolean) = server.state.users
        .filter { it.uid.toString() != f["uid"] && it.is_tourist == 0 && match(it) }
        .map { mapOf("uid" to it.uid.toString(), "nickname" to it.nickname, "avatar" to "${server.url}/img/avatar${it.uid}.png",
            "isFollow" to (it.uid.toString() in follows(f["uid"]))) }

    fun install() {
        server.route("/search/recommendedAnchor") { f -> users(f) { true } }
        server.route("/search/rwRecommendedAnchor") { f -> users(f) { true } }
        server.route("/search/searchResult") { f ->
            val kws = f["kws"].orEmpty()
            users(f) { kws.isNotEmpty() && (it.nickname.contains(kws) || it.uid.toString() == kws) }
        }
        // The follow answer carries its own code and message (FollowResult).
        server.route("/user/followUser") { f ->
            server.user(f["touid"]?.toIntOrNull() ?: 0)
            if (f["action"] != "follow") throw BackendServer.ApiError(400, "未知操作")
            follows(f["uid"]).add(f["touid"].orEmpty())
            mapOf("code" to 200, "message" to "关注成功", "data" to true, "isYaMedals" to false)
        }
    }
}
