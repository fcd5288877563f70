/*
 * Serves as the ARouter injector for HomepageEntryPoint. inject gives the target a fresh
 * pluginunionhomepage initializer, which HomepageEntryPoint.init then registers, and stores the
 * looked-up SerializationService in a field.
 */
package com.yy.mobile

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$PluginInitalizer$$pluginunionhomepage`

// ARouter looks this class up by its name
class `HomepageEntryPoint$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // Any target other than HomepageEntryPoint throws ClassCastException here.
        val substitute = target as HomepageEntryPoint
        substitute.initalizer = `ARouter$$PluginInitalizer$$pluginunionhomepage`()
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    }
}
