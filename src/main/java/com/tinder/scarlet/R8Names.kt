// Bridges the R8-shortened names that the decompiled code uses to Scarlet's real API.
package com.tinder.scarlet

/** webSocketFactory(factory) */
fun Scarlet.Builder.j(factory: WebSocket.Factory): Scarlet.Builder = webSocketFactory(factory)

/** addMessageAdapterFactory(factory) */
fun Scarlet.Builder.a(factory: MessageAdapter.Factory): Scarlet.Builder = addMessageAdapterFactory(factory)

/** addStreamAdapterFactory(factory) */
fun Scarlet.Builder.b(factory: StreamAdapter.Factory): Scarlet.Builder = addStreamAdapterFactory(factory)

/** lifecycle(lifecycle) */
fun Scarlet.Builder.i(lifecycle: Lifecycle): Scarlet.Builder = lifecycle(lifecycle)

/** build() */
fun Scarlet.Builder.c(): Scarlet = build()

/** create(service) */
fun <T> Scarlet.d(service: Class<T>): T = create(service)
