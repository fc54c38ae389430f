package com.ralmetia.common.di

import com.ralmetia.common.executors.BackgroundExecutor
import com.ralmetia.common.executors.DatabaseExecutor
import com.ralmetia.common.executors.DiskExecutor
import com.ralmetia.common.executors.ImageExecutor
import com.ralmetia.common.executors.NetworkExecutor
import dagger.Module
import dagger.Provides

/**
 * Each call creates a new pool with the size given, for example five threads for network work.
 */
@Module
open class Providers {
    @Provides
    open fun provideNetworkExecutor() = NetworkExecutor(5)

    @Provides
    open fun provideImageExecutor() = ImageExecutor(5)

    @Provides
    open fun provideDiskExecutor() = DiskExecutor(3)

    @Provides
    open fun provideBackgroundExecutor() = BackgroundExecutor(5)

    @Provides
    open fun provideDatabaseExecutor() = DatabaseExecutor(3)

    /**
     * Empty, so it contributes no bindings.
     */
    companion object
}
