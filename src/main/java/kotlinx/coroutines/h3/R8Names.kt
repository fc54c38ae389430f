// Bridges the R8-shortened names that the decompiled code uses to kotlinx-coroutines-rx2's real API.
package kotlinx.coroutines.h3

import io.reactivex.Maybe
import io.reactivex.Single
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull

/** Single.await() */
suspend fun <T> Single<T>.b(): T = await()

/** Maybe.awaitSingleOrNull(): the value, or null when the Maybe completes empty */
suspend fun <T> Maybe<T>.b(): T? = awaitSingleOrNull()
