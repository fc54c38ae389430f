/*
 * Bridges the R8-shortened names that the decompiled code uses to Okio's real API (okio 2.10).
 */
package l4

/** okio.ByteString */
typealias i = okio.ByteString
