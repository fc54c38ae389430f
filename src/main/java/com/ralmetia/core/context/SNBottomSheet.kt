package com.ralmetia.core.context

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralmetia.GlobalApplication
import com.ralmetia.injection.UiInjector

/**
 * Base of the app's bottom sheets: injects the sheet when it is created; each sheet binds its
 * views again in reload.
 */
abstract class SNBottomSheet : BottomSheetDialogFragment() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		injectComponent(GlobalApplication.appComponent)
	}

	protected abstract fun injectComponent(appComponent: UiInjector)

	abstract fun reload(forceReload: Boolean)
}
