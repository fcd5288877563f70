package com.yy.mobile.data.main

/**
 * An item of a module line in the homepage feed.
 */
interface HomepageData
