package com.ralmetia.loans.client.store

import io.reactivex.Maybe
import io.reactivex.MaybeOnSubscribe

/**
 * Small Rx builders shared by the repositories.
 */
object RxUtils {
    /**
     * A Maybe whose source runs on each subscription and signals through the emitter it is given.
     */
    fun <T> createMaybe(source: MaybeOnSubscribe<T>): Maybe<T> = Maybe.create(source)
}
