package common.lifecycle.util

import androidx.lifecycle.MutableLiveData
import com.ralmetia.ui.util.LiveDataUtils

/** A new, empty MutableLiveData. */
fun <T> createLiveData(): MutableLiveData<T> = LiveDataUtils.newLiveData()
