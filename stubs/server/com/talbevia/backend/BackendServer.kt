// Stand-in for the app's backend server: JDK HTTP server on a free loopback port, state seeded
// from stubs/server/seed.json and changed by the requests. Answers are {code, msg, data}.
package com.talbevia.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors
import javax.imageio.ImageIO

class BackendServer(seed: File = File("stubs/server/seed.json")) {
    /** An answer with a code other than CODE_OK. */
    class ApiError(val code: Int, message: String) : Exception(message)

    class User(var uid: Int = 0, var nickname: String = "", var cellphone: String = "", var password: String = "",
               var is_tourist: Int = 0, var uidBindWeiXin: Boolean = false, var uuid: String? = null,
               var openid: String? = null)

    class State(val switches: MutableMap<String, Boolean> = HashMap(), val showAdConf: JsonObject = JsonObject(),
                val users: MutableList<User> = ArrayList(), val recharged: MutableSet<Int> = HashSet())

    private val gson = Gson()
    /** Each exchange on its own thread, so open live streams hold up no other request. */
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        .apply { executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } } }
    private val routes = HashMap<String, (Map<String, String>) -> Any?>()
    val state: State = gson.fromJson(seed.readText(), State::class.java)
    /** Statistics received, as "uid:type". */
    val buries = ArrayList<String>()
    /** One-key login and the app version. */
    val login = LoginRoutes(this)
    /** The card-swipe tab's paths. */
    val card = CardRoutes(this)
    /** The search tab's paths. */
    val search = SearchRoutes(this)
    /** Moments, topics and follows. */
    val moment = MomentRoutes(this)
    /** The live tab's rooms. */
    val home = HomeRoutes(this).apply { install() }
    val userRoutes = UserRoutes(this).apply { install() }
    /** The main screen's paths. */
    val shell = ShellRoutes(this).apply { install() }

    val url: String get() = "http://${http.address.address.hostAddress}:${http.address.port}"
    val hostConfigUrl: String get() = "$url/config/host"

    /** The handler of a path, so a later part can build on it. */
    fun handler(path: String) = routes[path]

    /** Adds or replaces the handler of a path; it gets the form fields and returns the data. */
    fun route(path: String, handler: (Map<String, String>) -> Any?) {
        routes[path] = handler
    }

    fun user(uid: Int): User = state.users.firstOrNull { it.uid == uid } ?: throw ApiError(401, "用户不存在")

    /** SMS codes sent, by smsid: cellphone to code. */
    val smsCodes = HashMap<String, Pair<String, String>>()

    /** A new user's uid is above every uid held: users (the card tab's anchor among them) and room hosts. */
    private fun newUser(init: User.() -> Unit): User =
        User(uid = (state.users.map { it.uid } + home.rooms.map { it["host"].asJsonObject["uid"].asInt }).max() + 1, nickname = "用户${state.users.size + 1}")
            .apply(init).also { state.users.add(it) }

    private fun profile(u: User) = mapOf("uid" to u.uid.toString(), "nickname" to u.nickname, "cellphone" to u.cellphone,
        "is_tourist" to u.is_tourist, "uidBindWeiXin" to u.uidBindWeiXin)

    private fun session(user: User, isNew: Boolean) =
        mapOf("uid" to user.uid, "sig" to UUID.randomUUID().toString(), "isNewX" to isNew, "shareAnchorUid" to "")

    init {
        route("/config/host") { mapOf("host_url" to url, "web_url" to "$url/web", "privacysc_update_time" to shell.privacyUpdateTime) }
        route("/config/bootImg") { mapOf("img" to "$url/img/boot.png") }
        route("/config/showAdConf") { state.showAdConf }
        route("/q100/switchs") { mapOf("isSwitchs" to (state.switches[it["posi"]] ?: false)) }
        route("/activity/isRecharge") { mapOf("isRecharge" to state.recharged.contains(it["uid"]?.toIntOrNull())) }
        route("/statistics/bury") {
            buries.add("${it["uid"]}:${it["type"]}")
            emptyMap<String, Any>()
        }
        route("/login/autoLogin") { session(user(it["uid"]?.toIntOrNull() ?: 0), false) }
        route("/login/touristLogin") { f ->
            val uuid = f["uuid"] ?: throw ApiError(400, "缺少设备号")
            state.users.firstOrNull { it.uuid == uuid }?.let { session(it, false) }
                ?: session(newUser { this.uuid = uuid; is_tourist = 1 }, true)
        }
        route("/login/openclientlogin") { f ->
            val openid = "${f["platform"]}:${f["id"] ?: throw ApiError(400, "缺少账号")}"
            val bindTo = f["uid"]?.toIntOrNull()?.let { user(it) }
            bindTo?.let { it.openid = openid; if (f["platform"] == "weixin") it.uidBindWeiXin = true }
            val found = bindTo ?: state.users.firstOrNull { it.openid == openid }
            found?.let { session(it, false) } ?: session(newUser {
                this.openid = openid; nickname = f["nickname"] ?: nickname; uidBindWeiXin = f["platform"] == "weixin"
            }, true)
        }
        route("/login/login") { f ->
            session(state.users.firstOrNull { it.cellphone == f["phone"] && it.password.isNotEmpty() && it.password == f["password"] }
                ?: throw ApiError(400, "账号或密码错误"), false)
        }
        route("/user/sendSms") { f ->
            val phone = f["cellphone"] ?: ""
            if (phone.length != 11) throw ApiError(400, "手机号码格式不正确")
            val smsid = UUID.randomUUID().toString()
            smsCodes[smsid] = phone to (100000 + smsCodes.size).toString()
            // The code only goes to standard output, so no text message reaches the phone as it
            // would from a real SMS send.
            println("BackendServer: SMS code ${smsCodes[smsid]!!.second} sent to $phone")
            mapOf("smsid" to smsid)
        }
        route("/login/loginByCode") { f ->
            val sent = smsCodes[f["smsid"]]
            if (sent == null || sent.first != f["phone"] || sent.second != f["code"]) throw ApiError(400, "验证码错误")
            smsCodes.remove(f["smsid"])
            state.users.firstOrNull { it.cellphone == sent.first }?.let { session(it, false) }
                ?: session(newUser { cellphone = sent.first }, true)
        }
        route("/user/getUserInfo") { profile(user(it["uid"]?.toIntOrNull() ?: 0)) }
        login.install()
        moment.install()
        card.install()
        search.install()
        http.createContext("/") { exchange ->
            try {
                val path = exchange.requestURI.path
                when {
                    path.startsWith("/img/") -> placeholderImage(exchange)
                    path.startsWith("/live/stream/") -> home.stream(path.removePrefix("/live/stream/").removeSuffix(".flv"), exchange)
                    else -> answer(exchange)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                exchange.close()
            }
        }
    }

    private fun answer(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery ?: ""
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val form = (query.split('&') + body.split('&')).filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val handler = routes[exchange.requestURI.path]
        val answer = try {
            if (handler == null) throw ApiError(404, "no such path: ${exchange.requestURI.path}")
            mapOf("code" to 200, "msg" to "ok", "data" to (synchronized(this) { handler(form) } ?: emptyMap<String, Any>()))
        } catch (e: ApiError) {
            mapOf("code" to e.code, "msg" to e.message)
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** A plain grey square for any image path. */
    private fun placeholderImage(exchange: HttpExchange) {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(0x9E9E9E); fillRect(0, 0, 64, 64); dispose() }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    fun start(): BackendServer = apply { http.start() }

    fun stop() {
        home.endStreams()
        http.stop(0)
    }
}
