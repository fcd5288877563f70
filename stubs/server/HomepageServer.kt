/*
 * Stand-in for the homepage server, which can't be had here: okhttp's MockWebServer answering the
 * plug-in's requests from the JSON files of one folder. A request's file is its path with '/' as
 * '_', plus "_page<N>" when it has a page parameter: GET /home/nav/yylive/idx/3003/?page=2 reads
 * home_nav_yylive_idx_3003_page2.json. Anything else is a 404.
 */
package com.yy.mobile.server

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import java.io.File
import java.net.InetAddress

class HomepageServer(private val dataDir: File) : Dispatcher() {

    private val server = MockWebServer().also { it.dispatcher = this }

    /**
     * Starts on loopback and gives the address to point the plug-in's URL setting at.
     */
    fun start(): String {
        server.start(InetAddress.getLoopbackAddress(), 0)
        return server.url("/").toString().trimEnd('/')
    }

    fun stop() = server.shutdown()

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        val page = url.queryParameter("page")?.let { "_page$it" } ?: ""
        val file = File(dataDir, url.encodedPath().trim('/').replace('/', '_') + page + ".json")
        return if (file.isFile) {
            MockResponse().setHeader("Content-Type", "application/json").setBody(file.readText())
        } else {
            MockResponse().setResponseCode(404)
        }
    }
}
