/*
 * Activity base that hosts one fragment container, showing the subclass's initial fragment on
 * first creation and swapping fragments through showFragment. Subclasses may change the layout,
 * which must contain the addFragmentHere frame. They may also change the animations used when a
 * fragment is pushed on the back stack.
 */
package com.ralmetia.core.controllers

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentTransaction
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R

abstract class ContainerActivity : BaseActivity() {

	/**
	 * Animation resource ids passed to setCustomAnimations; 0, the default, means no animation for
	 * that step.
	 */
	data class AnimationType(val enter: Int = 0,
							 val exit : Int = 0,
							 val popEnter: Int = 0,
							 val popExit: Int = 0)
	companion object {
		private val SLIDE_ANIMATIONS = AnimationType(R.anim.enter, R.anim.exit, R.anim.back_enter, R.anim.back_exit)
		private val FADE_ANIMATIONS = AnimationType(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout)
		private val NO_ANIMATIONS = AnimationType()
		fun getFadeAnimations(): AnimationType {
			return FADE_ANIMATIONS
		}
	}
	open val containerLayoutId = R.layout.fragment_container
	abstract fun createInitialFragment(): BaseFragment
	open fun getAnimationType(): AnimationType {
		return SLIDE_ANIMATIONS
	}
	override fun initComponent(appComponent: UiInjector) {
		appComponent.inject(this)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(containerLayoutId)
		overridePendingTransition(R.anim.fadein, R.anim.fadeout)
		// After recreation the fragment manager restores its own fragments, so adding the initial
		// one again would put a duplicate in the container.
		if (savedInstanceState == null) {
			showFragment(createInitialFragment(), false)
		}
	}

	/**
	 * Custom animations are set only for back-stack entries, so the initial fragment, shown with
	 * addToBackStack false, appears without them. replace removes what the container holds, while
	 * add leaves it underneath. The transaction is already committed when returned.
	 */
	fun showFragment(fragment: BaseFragment, addToBackStack: Boolean = true, replace: Boolean = true): FragmentTransaction {
		val transaction = supportFragmentManager.beginTransaction()
		if (addToBackStack) {
			transaction
				.setCustomAnimations(
					getAnimationType().enter,
					getAnimationType().exit,
					getAnimationType().popEnter,
					getAnimationType().popExit
				)
				.addToBackStack(null)
		}
		if (replace)
			transaction.replace(findViewById<FrameLayout>(ViewIds.addFragmentHere).id, fragment)
		else
			transaction.add(findViewById<FrameLayout>(ViewIds.addFragmentHere).id, fragment)
		transaction.commit()
		return transaction
	}
}
