package com.yy.mobile.data.main

/**
 * One module of a homepage reply with its items; the homepage sends no subbiz.
 */
class LineData<T> : com.yy.mobile.data.base.LineData<T>()
