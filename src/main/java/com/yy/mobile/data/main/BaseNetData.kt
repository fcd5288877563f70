package com.yy.mobile.data.main

/**
 * A homepage reply: its module lines, in order.
 */
class BaseNetData : ArrayList<LineData<HomepageData>>()
