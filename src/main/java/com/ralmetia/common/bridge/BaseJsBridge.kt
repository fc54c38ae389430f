package com.ralmetia.common.bridge

/** The web pages' logging bridge, under the name these callers extend. */
typealias BaseJsBridge = com.ralmetia.app.di.service.JsBridge
