package com.ralmetia.apiconfig

import androidx.lifecycle.MutableLiveData

class NonNullLiveData<T> constructor(value: T) : MutableLiveData<T>() {
    init {
        // Must always set value in here so that value is never null.
        // If we do not set value then contract is broken. If we later
        // access .value via .getValue() it would crash
        setValue(value)
    }

    /**
     * The non-null assertion relies on init having set a value; a null posted later would throw
     * here.
     */
    override fun getValue(): T {
        return super.getValue()!!
    }
}
