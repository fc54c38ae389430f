package com.ralmetia.injection

import com.ralmetia.cache.AccountCache
import com.ralmetia.cache.OfferCache
import com.ralmetia.cache.ProfileCache
import com.ralmetia.cache.ResponseCache
import com.ralmetia.cache.StatusCache
import com.ralmetia.loans.client.store.ItemCache
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * The in-memory caches, one of each for the app, so that what one screen caches (or a sign-out
 * clears) is what the others see.
 */
@Module
class CacheModule {
    @Provides
    @Singleton
    fun provideAccountCache() = AccountCache()

    @Provides
    @Singleton
    fun provideOfferCache() = OfferCache()

    @Provides
    @Singleton
    fun provideProfileCache() = ProfileCache()

    @Provides
    @Singleton
    fun provideResponseCache() = ResponseCache()

    @Provides
    @Singleton
    fun provideStatusCache() = StatusCache()

    @Provides
    @Singleton
    fun provideItemCache() = ItemCache()
}
