package com.ralmetia.testing

import org.junit.rules.ExternalResource
import org.robolectric.android.controller.ActivityController

/**
 * The screens a test starts (`screens += controller`), closed after it as the user leaves them: all
 * tests run in one JVM, where a screen left open goes on polling or holds the app's shared state.
 */
class OpenScreens : ExternalResource() {
    private val controllers = mutableListOf<ActivityController<*>>()

    operator fun plusAssign(controller: ActivityController<*>) {
        controllers += controller
    }

    override fun after() {
        controllers.forEach { it.close() }
        controllers.clear()
    }
}
