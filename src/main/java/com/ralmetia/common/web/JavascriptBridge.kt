package com.ralmetia.common.web

/** The web pages' logging bridge, under the name these callers extend. */
typealias JavascriptBridge = com.ralmetia.app.di.service.JsBridge
