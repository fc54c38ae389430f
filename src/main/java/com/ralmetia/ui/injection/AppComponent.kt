package com.ralmetia.ui.injection

/** The app's one Dagger component under the names these callers import. */
typealias AppComponent = com.ralmetia.common.di.AppComponent
typealias LoansAppComponent = com.ralmetia.common.di.AppComponent
