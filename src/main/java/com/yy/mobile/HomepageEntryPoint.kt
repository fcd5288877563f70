/*
 * Holds the plugin's route initializer in a single enum instance. init has ARouter inject the
 * initalizer field before registering its route map, so that order matters.
 */
package com.yy.mobile

import com.alibaba.android.arouter.facade.annotation.PluginInitalizer
import com.alibaba.android.arouter.facade.template.IPluginInitalizer
import com.alibaba.android.arouter.launcher.ARouter

import kotlin.jvm.JvmField

enum class HomepageEntryPoint {
    INSTANCE;

    val TAG = "HomepageEntryPoint"

    @PluginInitalizer
    @JvmField var initalizer: IPluginInitalizer? = null

    fun init() {
        ARouter.getInstance().inject(this)
        ARouter.getInstance().addPluginRouteMap(initalizer)
    }
}
