// Bridges the R8-shortened names that the decompiled code uses to the app's LiveData helpers
// (a MutableLiveData for events and a MutableLiveData factory).
package k4.a.a

import androidx.lifecycle.MutableLiveData

/** A MutableLiveData that carries events; e() reads the current value. */
open class c<T> : MutableLiveData<T>() {
    fun e(): T? = value
}

/** A MutableLiveData of a Boolean flag; its companion's a() makes a MutableLiveData of any type. */
class a : MutableLiveData<Boolean>() {
    companion object {
        fun <T> a(): MutableLiveData<T> = MutableLiveData()
    }
}
