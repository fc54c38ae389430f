package com.ralmetia.injection

/** The app's injector: one component, known to callers under this name. */
typealias UiInjector = com.ralmetia.common.di.AppComponent
