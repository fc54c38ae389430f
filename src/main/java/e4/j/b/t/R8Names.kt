// Bridges the R8-shortened names that the decompiled code uses to Scarlet's real API.
package e4.j.b.t

/** @Receive */
typealias a = com.tinder.scarlet.ws.Receive

/** @Send */
typealias b = com.tinder.scarlet.ws.Send
