package com.yy.mobile.plugin.homeapi.ui.multiline

/**
 * What a feed's adapter is handed about the page that shows it.
 */
interface IMultiLinePresenter
