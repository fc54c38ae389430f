/*
 * A stand-in for androidx.lifecycle:lifecycle-reactivestreams' LiveDataReactiveStreams (not served
 * at the lifecycle version the app uses), for running under Robolectric: toPublisher turns a
 * LiveData into a Publisher that observes it for the owner's lifecycle once something is requested
 * and stops observing when the subscription is cancelled.
 */
package androidx.lifecycle

import android.os.Handler
import android.os.Looper
import org.reactivestreams.Publisher
import org.reactivestreams.Subscription

object LiveDataReactiveStreams {

    @JvmStatic
    fun <T> toPublisher(lifecycle: LifecycleOwner, liveData: LiveData<T>): Publisher<T> = Publisher { subscriber ->
        val mainHandler = Handler(Looper.getMainLooper())
        var observing = false
        var cancelled = false
        val observer = Observer<T> { value -> if (!cancelled) subscriber.onNext(value) }
        subscriber.onSubscribe(object : Subscription {
            override fun request(n: Long) {
                if (n <= 0) {
                    cancel()
                    subscriber.onError(IllegalArgumentException("Non-positive request"))
                    return
                }
                mainHandler.post {
                    if (!cancelled && !observing) {
                        observing = true
                        liveData.observe(lifecycle, observer)
                    }
                }
            }

            override fun cancel() {
                cancelled = true
                mainHandler.post { liveData.removeObserver(observer) }
            }
        })
    }
}
