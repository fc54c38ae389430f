package com.ralmetia.core.optional

import com.ralmetia.app.di.service.Optional

/** Wraps a value that may be null, for a stream that cannot emit null itself. */
@Suppress("UNCHECKED_CAST")
fun <T> of(value: T?): Optional<T> = Optional(value) as Optional<T>
