package livedata.ktx.core

import androidx.lifecycle.MutableLiveData
import com.ralmetia.ui.util.LiveDataUtils

/** A new, empty MutableLiveData. */
fun <T> mutableLiveData(): MutableLiveData<T> = LiveDataUtils.newLiveData()
