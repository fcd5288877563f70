package com.yy.mobile.data.base

/**
 * An item of a module line in the MP feed: a banner, a navigation entry, a live or a recommended
 * author.
 */
interface HomepageData
