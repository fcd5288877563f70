/*
 * Shared helpers for the Robolectric tests. serve starts a loopback mock server and points
 * UrlSettings at it. waitFor polls a condition and drains the main looper between polls, so
 * callbacks posted to the main thread actually run. The string builders produce JSON for lives,
 * banners, lines and MP replies.
 */
package com.yy.mobile

import android.os.Looper

import com.yy.mobile.constant.UrlSettings

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf

import java.net.InetAddress

/**
 * A server on loopback answering each path from routes (404 otherwise); the plug-in is pointed at it.
 */
fun serve(routes: Map<String, MockResponse>): MockWebServer {
    val server = MockWebServer()
    server.dispatcher = object : Dispatcher() {
        // Requests are matched by encoded path only, so the query string is ignored. The map is
        // read on every request, so a caller may change a mutable map after serve returns.
        override fun dispatch(request: RecordedRequest) =
                routes[request.requestUrl.encodedPath()] ?: MockResponse().setResponseCode(404)
    }
    // Port 0 lets the system pick a free port.
    server.start(InetAddress.getLoopbackAddress(), 0)
    // The base URL goes into the system property before UrlSettings.init(0) is called, the same
    // order HomepageDataModuleTest uses.
    System.setProperty(UrlSettings.SERVER_SETTING, server.url("/").toString())
    UrlSettings.init(0)
    return server
}

fun json(body: String): MockResponse = MockResponse().setBody(body)

/** Runs the main looper until done() holds or the time is up. */
fun waitFor(millis: Long = 5000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        // Sleeping gives background requests time to finish; idle() then runs whatever they posted
        // to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
    }
    // done() is checked once more, so a condition met during the final idle still counts.
    return done()
}

/**
 * For example, live(5) gives uid 1005, users 50, name "a5" and title "live 5".
 */
fun live(sid: Long) = """{"sid":$sid,"uid":${sid + 1000},"biz":"yylive","name":"a$sid","title":"live $sid","users":${sid * 10}}"""

/**
 * The action text is "<id>,7".
 */
fun banner(id: Int, endTime: Long) =
        """{"id":$id,"title":"banner $id","image":"","action":"$id,7","actionType":100,"createTime":0,"startTime":0,"endTime":$endTime,"imageType":0,"typeId":0,"yyMobile":""}"""

fun line(id: Int, type: Int, items: List<String>, isLastPage: Int = 1, page: Int = 1) =
        """{"id":$id,"type":$type,"biz":"yylive","subbiz":"hot","isLastPage":$isLastPage,"page":$page,"data":[${items.joinToString(",")}]}"""

fun mpReply(vararg lines: String) = """{"code":0,"data":[${lines.joinToString(",")}]}"""
