/*
 * Base for fragments hosted by OBActivity: it injects itself through UiInjector and throws
 * OBUtils.OBError when attached to any other activity.
 */
package com.ralmetia.pricing.controllers

import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.injection.UiInjector
import com.ralmetia.pricing.utils.OBUtils

abstract class OBFragment : BaseFragment() {
    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    protected fun requireOBActivity() = requireActivity() as? OBActivity
        ?: throw OBUtils.OBError("Fragment created on wrong activity")
}
