// Bridges the R8-shortened names that the decompiled code uses to Lifecycle's real API.
package androidx.lifecycle

/** getValue() */
fun <T> LiveData<T>.e(): T? = value

/** observe(owner, observer) */
fun <T> LiveData<T>.h(owner: LifecycleOwner, observer: (T) -> Unit) = observe(owner, Observer(observer))

typealias d0<T> = MutableLiveData<T>

/** setValue(value) */
fun <T> MutableLiveData<T>.l(value: T) {
    this.value = value
}

/** postValue(value) */
fun <T> MutableLiveData<T>.o(value: T?) = postValue(value)

/** launchWhenCreated(block) */
fun LifecycleCoroutineScope.e(block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) = launchWhenCreated(block)

typealias e0<T> = Observer<T>

typealias t = LifecycleOwner

/** observe(owner, observer) with an Observer */
fun <T> LiveData<T>.h(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)
