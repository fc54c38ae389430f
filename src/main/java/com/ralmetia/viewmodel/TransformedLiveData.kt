package com.ralmetia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 *
 * A transformer class for live data transformations that cancels a running transformation
 * when the source emits a new value or when this live data becomes inactive.
 */
internal class TransformedLiveData<Source, Output>(
    private val scope: CoroutineScope,
    private val source: LiveData<Source>,
    private val transformation: suspend (value: Source) -> Output
) : LiveData<Output>() {

    /**
     * Holds the running transformation so the next source value or going inactive can cancel it;
     * only the latest value's result is ever set.
     */
    private var job: Job? = null
    private val observer = Observer<Source> { value ->
        job?.cancel()
        job = scope.launch {
            setValue(transformation(value))
        }
    }

    override fun onActive() {
        // Observes the source only while this has active observers, so no transformation runs
        // while nothing is listening.
        source.observeForever(observer)
    }

    override fun onInactive() {
        job?.cancel()
        source.removeObserver(observer)
    }
}
