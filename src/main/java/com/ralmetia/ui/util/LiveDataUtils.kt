/*
 * Adds LiveData helpers that choose between setValue and postValue by thread, resend the current
 * value, observe a single delivery and adapt LiveData to an RxJava Observable. setValueSafe is the
 * core: the refresh, setIfChanged and alias functions, along with the LiveDataUtils object, all
 * end up calling it.
 */
package com.ralmetia.ui.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import io.reactivex.Observable

/**
 * A null value is not resent, so observers aren't called with null.
 */
fun <T> MutableLiveData<T>.refresh() {
    value?.let { setValueSafe(it) }
}

/**
 * The wrapper removes itself after its first delivery, which may be the current value sent when
 * the owner becomes active.
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T?) {
            observer.onChanged(t)
            removeObserver(this)
        }
    })
}

/**
 * On the main thread observers get the value right away. Off it, postValue delivers later, and
 * several posts made before delivery collapse to the last one.
 */
fun <T> MutableLiveData<T>.setValueSafe(data: T?) {
    if (isMainThread()) {
        value = data
    } else {
        postValue(data)
    }
}

/**
 * Compares with equals against the current value, so an equal value produces no update.
 */
fun <T> MutableLiveData<T>.setIfChanged(data: T?) {
    if (value != data) {
        setValueSafe(data)
    }
}

/**
 * A null LiveData gives an empty Observable. Otherwise, emissions follow the lifecycle owner
 * through the LiveDataReactiveStreams publisher.
 */
fun <T> LiveData<T>?.toObservable(lifecycleOwner: LifecycleOwner): Observable<T> =
    this?.let {
        Observable.fromPublisher(LiveDataReactiveStreams.toPublisher(lifecycleOwner, it))
    } ?: Observable.empty()

/** Static-style access to the LiveData helpers above. */
object LiveDataUtils {
    fun <T> newLiveData(): MutableLiveData<T> = MutableLiveData<T>()

    fun <T> setValue(liveData: MutableLiveData<T>, value: T?) = liveData.setValueSafe(value)
    fun <T> set(liveData: MutableLiveData<T>, value: T?) = liveData.setValueSafe(value)
    fun <T> update(liveData: MutableLiveData<T>, value: T?) = liveData.setValueSafe(value)
    fun <T> updateValue(liveData: MutableLiveData<T>, value: T?) = liveData.setValueSafe(value)
    fun <T> setValueSafely(liveData: MutableLiveData<T>, value: T?) = liveData.setValueSafe(value)

    /** Observers run again with the current value, e.g. after a list was changed in place. */
    fun <T> notifyObserver(liveData: MutableLiveData<T>) = liveData.refresh()
    fun <T> refresh(liveData: MutableLiveData<T>) = liveData.refresh()

    fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) =
        liveData.observe(owner) { observer(it) }
}

/** Sets the value from any thread (posted when off the main thread). */
fun <T> postValueOnUi(liveData: MutableLiveData<T>, value: T?) = liveData.setValueSafe(value)

// setValueSafe and refresh under the other names that callers use.
fun <T> MutableLiveData<T>.updateValue(data: T?) = setValueSafe(data)
fun <T> MutableLiveData<T>.update(data: T?) = setValueSafe(data)
fun <T> MutableLiveData<T>.set(data: T?) = setValueSafe(data)
fun <T> MutableLiveData<T>.safeSetValue(data: T?) = setValueSafe(data)
fun <T> MutableLiveData<T>.postUpdate(data: T?) = setValueSafe(data)
fun <T> MutableLiveData<T>.notifyObservers() = refresh()
