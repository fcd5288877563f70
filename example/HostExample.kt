package com.yy.mobile.example

import android.os.Bundle
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.mobile.HomepageEntryPoint
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.constant.LivingCoreConstant
import com.yy.mobile.constant.UrlSettings
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.server.HomepageServer
import com.yy.mobile.ui.homepage.HomeContentFragment
import com.yy.mobile.ui.homepage.HomeFragment
import com.yy.mobile.ui.viewholder.HomeContentAdapter
import com.yy.mobile.utils.ContextHolder

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.io.File

/**
 * The host's start, run under Robolectric (the Android host here) by the README's start command;
 * not a test. It does the host's part: starts the homepage server stand-in, hands the plug-in its
 * context and host values, calls HomepageEntryPoint.INSTANCE.init(), shows the homepage in a host
 * activity, opens the sub-nav route and pulls up once, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {

    class HostActivity : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commit()
        }
    }

    @Test
    fun start() {
        val server = HomepageServer(File("stubs/server/data"))
        System.setProperty(UrlSettings.SERVER_SETTING, server.start())
        ContextHolder.getInstance().context = RuntimeEnvironment.getApplication()
        HPBasicActionHandler.setUser(10086L, "open-10086")
        UrlSettings.init(HPBasicActionHandler.getEnvType())
        HomepageEntryPoint.INSTANCE.init()

        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val pager = host.findViewById<ViewPager>(R.id.hp_home_pager)
        waitFor { pager.adapter != null }
        val tabs = pager.adapter!!
        println("== Homepage tabs: " + (0 until tabs.count).joinToString(" | ") { tabs.getPageTitle(it).toString() })
        val tips = host.findViewById<TextView>(R.id.hp_home_subscribe_tips)
        waitFor { tips.visibility == View.VISIBLE }
        println("== Subscribe tips: ${tips.text}")
        printFeed("Homepage tab '${tabs.getPageTitle(0)}'", host.window.decorView)

        val extras = Bundle()
        extras.putParcelable(HomeContentFragment.KEY_NAV_INFO, LiveNavInfo(1, "yylive", "Live"))
        extras.putParcelable(HomeContentFragment.KEY_SUB_NAV_INFO, SubLiveNavItem(2, "hot"))
        ARouter.getInstance().build(LivingCoreConstant.PATH_TO_SUB_NAV_ACTIVITY).with(extras).navigation(host)
        val intent = shadowOf(host).nextStartedActivity
        println("== Route ${LivingCoreConstant.PATH_TO_SUB_NAV_ACTIVITY} opens ${intent.component?.className}")
        val subNav = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
        val root = subNav.window.decorView
        printFeed("Sub-nav feed", root)
        val rows = root.findViewById<RecyclerView>(R.id.rv_home_content_recyclerview).adapter!!.itemCount
        root.findViewById<SmartRefreshLayout>(R.id.srl_home_refresh).autoLoadmore()
        waitFor { root.findViewById<RecyclerView>(R.id.rv_home_content_recyclerview).adapter!!.itemCount > rows }
        printFeed("Sub-nav feed after pulling up", root)

        waitFor(3000) { subNav.fragmentManager.findFragmentByTag("RecommendAuthorDialog") != null }
        subNav.fragmentManager.findFragmentByTag("RecommendAuthorDialog")?.view?.let {
            println("== Recommend-author popup: " + texts(it))
        }
        println("== Analytics events sent:")
        HiidoSDK.instance().sent.forEach { println("   $it") }
        server.stop()
    }

    /**
     * Prints each row of the visible feed under root: its type and its texts.
     */
    private fun printFeed(title: String, root: View) {
        val list = root.findViewById<RecyclerView>(R.id.rv_home_content_recyclerview)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 20000)
        val items = (list.adapter as HomeContentAdapter).items
        println("== $title: ${items.size} rows")
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i)
            val position = list.getChildAdapterPosition(child)
            println("   row $position type ${items[position].type}: ${texts(child)}")
        }
    }

    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" / ")
        else -> ""
    }

    private fun waitFor(millis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
