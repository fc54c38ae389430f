/*
 * Abstract factory whose subclasses build a View for a given Context.
 */
package com.ralmetia.contacts

import android.content.Context
import android.view.View

abstract class ItemViewFactory {
    abstract fun createView(context: Context): View
}
