package com.ralmetia.app.di

/** The app's one Dagger component under the name these callers import. */
typealias AppComponent = com.ralmetia.common.di.AppComponent
