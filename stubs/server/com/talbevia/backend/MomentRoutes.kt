// Part of the backend stand-in: moments (lists, like, view count, share, report, delete, comments and
// replies), topics and follows, on BackendServer's users; seeded from stubs/server/moments.json.
package com.talbevia.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File

class MomentRoutes(private val server: BackendServer, seed: File = File("stubs/server/moments.json")) {
    class Seed(val moments: MutableList<JsonObject> = ArrayList(), val topics: List<JsonObject> = ArrayList(),
               val comments: MutableList<JsonObject> = ArrayList())

    val seed: Seed = Gson().fromJson(seed.readText(), Seed::class.java)
    val moments get() = seed.moments
    /** Comment likes by comment id, likes by authid, follows by uid, reports as "uid:authid:reason", confirmed shares as "uid:authid". */
    val commentLikes = HashMap<String, MutableSet<String>>()
    val likes = HashMap<String, MutableSet<String>>()
    val follows = HashMap<String, MutableSet<String>>()
    /** Favourite video moments by authid. */
    val favorites = HashMap<String, MutableSet<String>>()
    val reports = ArrayList<String>()
    val shares = ArrayList<String>()

    private fun moment(authid: String?) = moments.firstOrNull { it["authid"].asString == authid }
        ?: throw BackendServer.ApiError(404, "动态不存在")

    /** The moment as [uid] sees it: with its like and follow state, whether its author is on air, and absolute media paths. */
    private fun view(m: JsonObject, uid: String) = m.deepCopy().apply {
        addProperty("on_live", server.home.onAir(m["uid"].asString))
        addProperty("is_like", likes[m["authid"].asString]?.contains(uid) == true)
        addProperty("isfollow", follows[uid]?.contains(m["uid"].asString) == true)
        add("pic_path", JsonArray().also { a -> m["pic_path"].asJsonArray.forEach { a.add(server.url + it.asString) } })
        if (m["video_path"].asString.isNotEmpty()) addProperty("video_path", server.url + m["video_path"].asString)
        addProperty("avatar", "${server.url}/img/avatar${m["uid"].asString}.png")
    }

    /** A video moment as the video tab sees it. */
    private fun video(m: JsonObject, uid: String) = view(m, uid).apply {
        addProperty("id", m["authid"].asString)
        addProperty("path", get("video_path").asString)
        addProperty("is_favorite", favorites[m["authid"].asString]?.contains(uid) == true)
    }

    fun install() {
        // from_type: "follow" the authors the user follows, "me" the user's own, "hot" by heat,
        // anything else newest first. Pages of `size` continue after last_id ("0" = from the start).
        server.route("/moment/momentList") { f ->
            val uid = f["uid"].orEmpty()
            val all = when (f["from_type"]) {
                "follow" -> moments.filter { follows[uid]?.contains(it["uid"].asString) == true }
                "me" -> moments.filter { it["uid"].asString == uid }
                "hot" -> moments.sortedByDescending { it["heat_num"].asString.toInt() }
                else -> moments.sortedByDescending { it["init_time"].asString.toLong() }
            }.filter { f["topicid"].isNullOrEmpty() || it["topic_id"]?.asString == f["topicid"] }
            val start = if (f["last_id"] == "0") 0 else all.indexOfFirst { it["authid"].asString == f["last_id"] } + 1
            val size = f["size"]?.toIntOrNull() ?: 10
            val page = all.drop(start).take(size)
            mapOf("list" to page.map { view(it, uid) }, "is_fake" to 0,
                "last_id" to if (start + size >= all.size) "-1" else page.last()["authid"].asString)
        }
        server.route("/moment/like") { f ->
            val m = moment(f["authid"])
            val likers = likes.getOrPut(m["authid"].asString) { HashSet() }
            val uid = f["uid"].orEmpty()
            if (!likers.remove(uid)) likers.add(uid)
            m.addProperty("like_num", m["like_num"].asInt + if (likers.contains(uid)) 1 else -1)
            view(m, uid)
        }
        server.route("/moment/fetchByAuthIds") { f ->
            f["authids"].orEmpty().split(",").filter { it.isNotEmpty() }.forEach {
                val m = moment(it)
                m.addProperty("view_num", ((m["view_num"]?.asString?.toIntOrNull() ?: 0) + 1).toString())
            }
            emptyMap<String, Any>()
        }
        server.route("/moment/delete") { f ->
            val m = moment(f["authid"])
            if (m["uid"].asString != f["uid"]) throw BackendServer.ApiError(403, "只能删除自己的动态")
            moments.remove(m)
            emptyMap<String, Any>()
        }
        server.route("/moment/report") { f ->
            moment(f["authid"])
            reports.add("${f["uid"]}:${f["authid"]}:${f["reason"]}")
            emptyMap<String, Any>()
        }
        server.route("/moment/shareInfo") { f ->
            val m = moment(f["authid"])
            mapOf("title" to "${m["nickname"].asString}的动态", "desc" to m["content"].asString,
                "avatar" to "${server.url}/img/avatar${m["uid"].asString}.png", "authRandStr" to "${f["uid"]}-${m["authid"].asString}")
        }
        // The moment's comments, each with its replies ("reply"), oldest first.
        server.route("/moment/commentList") { f ->
            moment(f["authid"])
            val shown = seed.comments.filter { it["authid"].asString == f["authid"] }.map { c ->
                c.deepCopy().apply {
                    addProperty("is_like", commentLikes[c["id"].asString]?.contains(f["uid"]) == true)
                    addProperty("avatar", "${server.url}/img/avatar${c["uid"].asString}.png")
                }
            }
            shown.filter { !it.has("parent") }.onEach { c ->
                c.add("reply", JsonArray().also { a -> shown.filter { it["parent"]?.asString == c["id"].asString }.forEach(a::add) })
            }
        }
        // A comment by uid on the moment; with commentid it is a reply to that comment (or reply), in its comment's thread.
        server.route("/moment/comment") { f ->
            val m = moment(f["authid"])
            val parent = f["commentid"]?.let { id -> seed.comments.firstOrNull { it["id"].asString == id } ?: throw BackendServer.ApiError(404, "评论不存在") }
            val uid = f["uid"].orEmpty()
            seed.comments.add(JsonObject().apply {
                addProperty("id", "c${seed.comments.size + 1}")
                addProperty("authid", m["authid"].asString)
                addProperty("uid", uid)
                addProperty("nickname", server.user(uid.toIntOrNull() ?: 0).nickname)
                addProperty("content", f["content"].orEmpty())
                addProperty("like_num", "0")
                addProperty("is_lord", if (m["uid"].asString == uid) "1" else "0")
                parent?.let { addProperty("parent", (it["parent"] ?: it["id"]).asString); addProperty("reply_nickname", it["nickname"].asString) }
            })
            emptyMap<String, Any>()
        }
        server.route("/moment/confirmShare") { f ->
            val m = moment(f["authid"])
            shares.add("${f["uid"]}:${f["authid"]}")
            m.addProperty("share_num", (m["share_num"]?.asInt ?: 0) + 1)
            emptyMap<String, Any>()
        }
        server.route("/moment/topicList") { seed.topics }
        // The video moments as short videos: id is the authid, path the video's address.
        server.route("/moment/videoList") { f ->
            val uid = f["uid"].orEmpty()
            val all = moments.filter { it["mine_type"].asString == "2" }.sortedByDescending { it["init_time"].asString.toLong() }
            val start = if (f["last_id"] == "0") 0 else all.indexOfFirst { it["authid"].asString == f["last_id"] } + 1
            val size = f["size"]?.toIntOrNull() ?: 10
            val page = all.drop(start).take(size)
            mapOf("list" to page.map { video(it, uid) }, "last_id" to if (start + size >= all.size) "-1" else page.last()["authid"].asString)
        }
        server.route("/moment/favoriteVideo") { f ->
            val m = moment(f["authid"])
            val keepers = favorites.getOrPut(m["authid"].asString) { HashSet() }
            val uid = f["uid"].orEmpty()
            if (!keepers.remove(uid)) keepers.add(uid)
            video(m, uid)
        }
        // action "1" likes a comment, "2" takes the like back.
        server.route("/moment/commentLike") { f ->
            val c = seed.comments.firstOrNull { it["id"].asString == f["commentid"] } ?: throw BackendServer.ApiError(404, "评论不存在")
            val likers = commentLikes.getOrPut(c["id"].asString) { HashSet() }
            if (f["action"] == "1") likers.add(f["uid"].orEmpty()) else likers.remove(f["uid"])
            c.addProperty("like_num", likers.size.toString())
            emptyMap<String, Any>()
        }
        server.route("/user/follow") { f ->
            server.user(f["touid"]?.toIntOrNull() ?: 0)
            val mine = follows.getOrPut(f["uid"].orEmpty()) { HashSet() }
            if (f["action"] == "del") mine.remove(f["touid"]) else mine.add(f["touid"].orEmpty())
            emptyMap<String, Any>()
        }
    }
}
