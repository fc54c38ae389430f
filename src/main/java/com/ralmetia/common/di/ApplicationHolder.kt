/*
 * Hands the GlobalApplication given to its constructor to every binding that asks for one.
 */
package com.ralmetia.common.di

import com.ralmetia.GlobalApplication
import dagger.Module
import dagger.Provides

@Module
open class ApplicationHolder(private val application: GlobalApplication) {
    open fun application(): GlobalApplication = application

    @Provides
    open fun currentApplication(): GlobalApplication = application()
}
