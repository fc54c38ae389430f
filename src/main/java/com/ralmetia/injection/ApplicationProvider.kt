package com.ralmetia.injection

import com.ralmetia.GlobalApplication
import com.ralmetia.common.di.ApplicationHolder

/** The application module under the name the injection package uses. */
class ApplicationProvider(application: GlobalApplication) : ApplicationHolder(application) {
    fun getAppContext(): GlobalApplication = application()
}
