/*
 * Helpers that let tests wait on a real backend under Robolectric. They run the paused main looper
 * in short real-time steps until a condition holds or a deadline passes. They also point the app
 * at a BackendServer, sign a user in, sign into IM, and collect the errors RxJava would otherwise
 * send to its global handler. idleUntil is the loop the others are built on.
 */
package com.talbevia.live

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, failing after 10 s: answers come from a real server. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // The deadline is checked before each step, so a condition that never holds fails with an
        // IllegalStateException after about 10 s instead of hanging.
        check(System.currentTimeMillis() < end) { "timed out" }
        // Sleeping lets network threads deliver their answers, and idle then runs whatever they
        // posted on the main thread.
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Runs the main looper for 300 ms, so that answers that would change the screen have arrived. */
fun settle() {
    val end = System.currentTimeMillis() + 300
    // This reuses idleUntil with a clock condition, so with end set to now plus 300, the loop
    // stops at the first check after 300 ms.
    idleUntil { System.currentTimeMillis() > end }
}

/** Points the app at [server] the way the splash screen does: fetches its host config and applies it. */
fun useHostConfig(server: com.talbevia.backend.BackendServer) {
    // Set first so that later code reading HOST_CONFIG uses the same server.
    com.galmeto.base.env.EnvironmentConfig.HOST_CONFIG = server.hostConfigUrl
    var config: com.galmeto.base.bean.HostConfig? = null
    com.quararen.frame.mvvm.architecture.ReposityManager.getInstance()
        .getReposity(com.galmeto.base.service.config.ConfigReposity::class.java)
        .getHostConfig(server.hostConfigUrl).subscribe { config = it }
    // The answer may come on another thread, so the loop polls until it is set.
    idleUntil { config != null }
    // Applying the fetched config is what sends later requests to the server's hosts.
    com.galmeto.base.env.EnvironmentConfig.updateCahceConfig(config!!)
}

/** Starts the backend stand-in, points the app at it and signs user [uid] in. */
fun startBackendSignedIn(uid: Int): com.talbevia.backend.BackendServer {
    // The application is set before the server starts and the config is fetched.
    com.quararen.ut.AppCache.setApplication(org.robolectric.RuntimeEnvironment.getApplication())
    return com.talbevia.backend.BackendServer().start().also {
        useHostConfig(it)
        // Only uid is set on the login model; every other field keeps its default.
        com.galmeto.base.helper.UserInfoManager.updateLoginModel(com.galmeto.base.bean.LoginModel().apply { this.uid = uid })
    }
}

/** Signs the IM in as [uid] through the app's IM module, as the main screen does after login. */
fun signInIm(uid: String) {
    // The provider answers with fixed values; only the user id comes from the caller.
    com.galmeto.im.IMManager.setUserinfoProvider(object : com.galmeto.im.UserinfoProvider {
        override fun getUserId() = uid
        override fun getNickname() = ""
        override fun getAvatar() = ""
        override fun getSig() = "sig"
        override fun getLevel() = 1
        override fun getStaticUrl() = ""
    })
    com.galmeto.im.IMManager.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication())
    // Runs whatever init posted to the main looper.
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The errors that [block], and the answers it waits for over the next second, leave with no handler of
 * their own, which would crash the app on a phone.
 */
fun unhandledErrors(block: () -> Unit): List<Throwable> {
    val errors = ArrayList<Throwable>()
    // While this handler is set, RxJava passes errors that have no handler of their own to it
    // instead of throwing them.
    io.reactivex.plugins.RxJavaPlugins.setErrorHandler { errors += it }
    try {
        block()
        val end = System.currentTimeMillis() + 1000
        // Waits a second so that errors from answers arriving after block returns are caught too.
        idleUntil { System.currentTimeMillis() > end }
    } finally {
        // Restored even if block throws, so a later test gets RxJava's default handling.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null)
    }
    return errors
}
