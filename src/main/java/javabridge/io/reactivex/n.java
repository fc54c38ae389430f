/*
 * Bridges the R8-shortened names that the decompiled code uses to RxJava 2's real API. The Java
 * twin of the Kotlin typealias io.reactivex.n (= Maybe), which Java code cannot see.
 */
package javabridge.io.reactivex;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import java.util.concurrent.Callable;

/** Maybe under its R8 names: p = fromCallable. */
public final class n<T> extends Maybe<T> {
    private final Maybe<T> source;

    private n(Maybe<T> source) {
        this.source = source;
    }

    public static <T> n<T> p(Callable<? extends T> callable) {
        return new n<T>(Maybe.fromCallable(callable));
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(observer);
    }
}
