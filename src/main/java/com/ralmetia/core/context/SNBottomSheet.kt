package com.ralmetia.core.context

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralmetia.GlobalApplication
import com.ralmetia.injection.UiInjector
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the app's bottom sheets: injects the sheet when it is created.
 */
abstract class SNBottomSheet : BottomSheetDialogFragment() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		injectComponent(GlobalApplication.appComponent)
	}

	protected abstract fun injectComponent(appComponent: UiInjector)

	private val disposables = CompositeDisposable()

	/** Keeps the subscription until the sheet is destroyed. */
	fun addDisposable(disposable: Disposable?) {
		disposables.add(disposable ?: return)
	}

	override fun onDestroy() {
		super.onDestroy()
		disposables.clear()
	}

	/*
	 * Binds the sheet's views again. The sheets name this step differently, so each overrides the
	 * one it calls.
	 */
	open fun reload(forceReload: Boolean) {}
	open fun refresh(forceReload: Boolean) {}
	open fun updateViews(forceReload: Boolean) {}
	open fun reloadContent(forceReload: Boolean) {}
	open fun refreshContent(forceReload: Boolean) {}
	open fun reloadRequest(forceReload: Boolean) {}
	open fun bindOptions(forceReload: Boolean) {}
}
