/*
 * Base dialog that, in onCreate, has its subclass inject dependencies such as logUtils from the
 * application component, and hands disposables to a view model so they live as long as that view
 * model does.
 */
package com.ralmetia.core.controllers

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.ralmetia.GlobalApplication
import com.ralmetia.injection.UiInjector
import com.ralmetia.stats.StatsLogger
import io.reactivex.disposables.Disposable
import javax.inject.Inject

abstract class BaseDialogController : DialogFragment() {

	@Inject lateinit var logUtils: StatsLogger
	private val viewModel: SNBaseViewModel by viewModels()

	fun addDisposable(disposable: Disposable){
		viewModel.addDisposable(disposable)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		inject(GlobalApplication.appComponent)
	}

	protected abstract fun inject(component: UiInjector)
}
