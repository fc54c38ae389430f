/*
 * Provides a startup entry point that takes the Application and does nothing.
 */
package com.ralmetia.startup

import android.app.Application

class AppInitializer {
    companion object {
        fun initialize(app: Application) {
            // Nothing to initialize.
        }
    }
}
