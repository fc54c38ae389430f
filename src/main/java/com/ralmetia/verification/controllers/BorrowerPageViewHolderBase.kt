/*
 * Base for the pages hosted inside VoieMainFragment: it injects itself through the app component
 * and hands each page its host, throwing IllegalStateException when the parent is another kind of
 * fragment.
 */
package com.ralmetia.verification.controllers

import com.ralmetia.app.di.AppComponent
import com.ralmetia.core.controllers.BaseFragment

abstract class BorrowerPageViewHolderBase : BaseFragment() {
    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    protected fun getParentPageFragment(): VoieMainFragment {
        val fragment = requireParentFragment() as? VoieMainFragment
        if (fragment == null) throw IllegalStateException("This fragment needs to be inflated from the VOIEPageFragment")
        else return fragment
    }

    /** The VoieMainFragment that hosts this page (see getParentPageFragment). */
    protected val parentPageFragment: VoieMainFragment
        /**
         * JvmName keeps this getter from clashing on the JVM with getParentPageFragment().
         */
        @JvmName("parentPageFragmentValue") get() = getParentPageFragment()

}
