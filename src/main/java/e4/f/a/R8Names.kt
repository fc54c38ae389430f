// Bridges the R8-shortened names that the decompiled code uses to picasso2-okhttp3-downloader's real API.
package e4.f.a

typealias a = com.jakewharton.picasso.OkHttp3Downloader
