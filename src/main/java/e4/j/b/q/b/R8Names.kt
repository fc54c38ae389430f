// Bridges the R8-shortened names that the decompiled code uses to Scarlet's real API.
package e4.j.b.q.b

typealias c = com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory
