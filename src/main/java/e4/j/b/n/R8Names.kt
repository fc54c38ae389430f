// Bridges the R8-shortened names that the decompiled code uses to Scarlet's real API.
package e4.j.b.n

typealias c = com.tinder.scarlet.lifecycle.LifecycleRegistry
