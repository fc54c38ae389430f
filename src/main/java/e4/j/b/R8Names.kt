// Bridges the R8-shortened names that the decompiled code uses to Scarlet's real API.
package e4.j.b

import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.ShutdownReason

/** Scarlet: a() = Scarlet.Builder() */
object f {
    fun a(): Scarlet.Builder = Scarlet.Builder()
}

/** Lifecycle: a.b = State.Started, a.c.b(reason) = State.Stopped.WithReason(reason) */
object c {
    object a {
        val b: Lifecycle.State = Lifecycle.State.Started

        object c {
            fun b(reason: ShutdownReason): Lifecycle.State = Lifecycle.State.Stopped.WithReason(reason)
        }
    }
}

/** ShutdownReason: c = GRACEFUL */
object h {
    val c: ShutdownReason = ShutdownReason.GRACEFUL
}
