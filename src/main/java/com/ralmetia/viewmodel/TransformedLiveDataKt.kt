/*
 * Wraps a LiveData in a TransformedLiveData that runs the given suspend transformation in the
 * supplied scope.
 */
package com.ralmetia.viewmodel

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope

/**
 *
 * Extension Functions
 */

internal fun <Source, Output> LiveData<Source>.transform(
    scope: CoroutineScope,
    transformation: suspend (value: Source) -> Output
): TransformedLiveData<Source, Output> {
    return TransformedLiveData(scope, this, transformation)
}
