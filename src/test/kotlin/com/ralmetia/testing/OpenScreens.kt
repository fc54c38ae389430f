package com.ralmetia.testing

import org.junit.rules.ExternalResource
import org.robolectric.android.controller.ActivityController

/**
 * The screens a test starts (`screens += controller`), closed after it (or when it calls after()) as
 * the user leaves them: all tests run in one JVM, where a screen left open goes on polling or holds
 * the app's shared state.
 */
class OpenScreens : ExternalResource() {
    private val controllers = mutableListOf<ActivityController<*>>()

    operator fun plusAssign(controller: ActivityController<*>) {
        controllers += controller
    }

    public override fun after() {
        controllers.forEach { it.close() }
        controllers.clear()
    }
}
