package shared.lifecycle.util

import androidx.lifecycle.MutableLiveData
import com.ralmetia.ui.util.LiveDataUtils

/** Makes the LiveData that view models hold. */
object LiveDataFactory {
    fun <T> create(): MutableLiveData<T> = LiveDataUtils.newLiveData()
}
