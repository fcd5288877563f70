/*
 * Describes an audio and video stream; each field falls back to -1, empty text or an empty map
 * when omitted.
 */
package com.yy.mobile.data.stream

data class Stream(
        val a_encoderType: Int = -1,
        val a_rate: Int = -1,
        val a_stream_name: String = "",
        val v_encoderType: Int = -1,
        val v_rate: Int = -1,
        val v_stream_name: String = "",
        val pair: Int = -1,
        val extend: Map<String, String> = emptyMap()
)
