package com.ralmetia.illustration

import androidx.lifecycle.MutableLiveData
import com.ralmetia.ui.util.updateValue

/**
 * Bridges the R8-shortened name that AUSViewModel uses for setting a MutableLiveData (lifecycle's
 * real API: setValue on the main thread, postValue from any other thread). AUSViewModel calls it
 * from its background coroutines, where only postValue may be used.
 */
internal fun <T> MutableLiveData<T>.l(value: T) = updateValue(value)
