package com.ralmetia.loans.client.s__7470

/** The build's constants: the application id is the manifest package that the resources live in. */
object BuildConfig {
    const val APPLICATION_ID = "com.ralmetia"
}
