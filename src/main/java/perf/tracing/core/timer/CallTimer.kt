package perf.tracing.core.timer

import android.os.SystemClock
import android.util.Log

/** Times a named call: start() marks its beginning, stop() logs how long it took. */
class CallTimer(private val name: String) {
    private var startedAt = 0L

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun stop() {
        if (startedAt == 0L) return
        Log.d("CallTimer", "$name took ${SystemClock.elapsedRealtime() - startedAt} ms")
        startedAt = 0L
    }
}
