package com.yy.mobile.utils

import android.content.Context

/**
 * Holds the application context; the host sets it when it loads the plug-in.
 */
class ContextHolder private constructor() {
    /**
     * Reading this before the host sets it throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    companion object {
        /**
         * One holder for the whole process.
         */
        private val holder = ContextHolder()

        @JvmStatic
        fun getInstance(): ContextHolder = holder
    }
}
