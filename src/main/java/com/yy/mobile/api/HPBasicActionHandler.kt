package com.yy.mobile.api

import android.arch.lifecycle.MutableLiveData

import okhttp3.OkHttpClient

/**
 * The plug-in's link to its host: holds what the host hands in, the signed-in user, the
 * environment type, the host's DNS-aware client, and the user's clicks (posted to hasClick).
 */
object HPBasicActionHandler {

    private var userId: Long = 0L
    private var openUserId: String = ""
    private var environment: Int = 0
    private var client: OkHttpClient? = null

    val hasClick = MutableLiveData<Boolean>()

    /**
     * The host signs a user in with uid and openUid, or out with 0 and "".
     */
    fun setUser(uid: Long, openUid: String) {
        userId = uid
        openUserId = openUid
    }

    fun setEnvType(envType: Int) {
        environment = envType
    }

    /**
     * Read once, when the data module is first used.
     */
    fun setGslbClient(gslbClient: OkHttpClient?) {
        client = gslbClient
    }

    fun getUid(): Long = userId

    fun getOpenUid(): String = openUserId

    fun isLogined(): Boolean = userId != 0L

    fun getEnvType(): Int = environment

    fun gslbClient(): OkHttpClient? = client
}
