/*
 * Loads images through Picasso and resolves HTTP redirects itself, caching each URL's redirect
 * target. loadInto makes one raw request per new URL with redirects disabled, records the Location
 * header or the URL itself, and then lets Picasso load the recorded address. loadUrls and
 * loadProfileImages prefetch images into Picasso's cache as a Completable that waits for every
 * URL. Requests are decoded as RGB_565, and when offline they are limited to what is already
 * cached.
 */
package com.ralmetia.loans.client.store

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ralmetia.GlobalApplication
import com.ralmetia.contacts.LoProfile
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.ui.util.runDelayed
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.jakewharton.picasso.OkHttp3Downloader
import io.reactivex.Completable
import java.io.File
import java.io.IOException
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Image loader that normalizes against URL complexities such as redirects
 */
class ImageLoader(
    private val application: GlobalApplication,
    okhttp: OkHttpClient
) {

    /**
     * With redirects off, execute returns the 3xx response itself, so its Location header can be
     * read.
     */
    private val okHttp = okhttp.newBuilder()
        .followRedirects(false)
        .build()

    /**
     * The downloader's cache size is Int.MAX_VALUE bytes.
     */
    private val picasso = Picasso.Builder(application)
        .downloader(OkHttp3Downloader(application, Int.MAX_VALUE.toLong()))
        .build()!!

    /**
     * Written from the IO coroutine in loadInto and read from the caller's thread, hence the
     * synchronized map. A value equal to the key means no redirect was seen.
     */
    private val redirectCache = Collections.synchronizedMap(mutableMapOf<String, String?>())

    /**
     * Completes once Picasso has fetched the URL into its cache, and errors if the fetch fails.
     */
    private fun resolveRedirect(url: String): Completable {
        return RxSchedulers.createCompletable { emitter ->
            loadUrl(url).fetch(
                object : Callback {
                    override fun onError() {
                        emitter.onError(RuntimeException("Unknown image error"))
                    }

                    override fun onSuccess() {
                        emitter.onComplete()
                    }
                }
            )
        }
    }

    fun loadUri(uri: Uri): RequestCreator {
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x1000 image takes about 2 MB
        // instead of 4 MB.
        return picasso.load(uri)
            .config(Bitmap.Config.RGB_565)
    }

    fun loadFile(file: File): RequestCreator {
        return picasso.load(file)
            .config(Bitmap.Config.RGB_565)
    }

    fun loadUrl(url: String?): RequestCreator {
        // Blank or null URLs are passed to Picasso as null rather than as a string.
        val creator = picasso.load(url.takeIf { !it.isNullOrBlank() })
            .config(Bitmap.Config.RGB_565)

        if (!application.isOnline()) {
            // Offline requests are answered only from cache.
            creator.networkPolicy(NetworkPolicy.OFFLINE)
        }
        return creator
    }

    /**
     * The callback runs on success, onError on failure.
     */
    fun loadInto(owner: LifecycleOwner, url: String, into: ImageView, onError: () -> Unit = {}, callback: () -> Unit) {
        // Uses the cached redirect target when one exists, otherwise the URL as given.
        val load = {
            val creator = picasso.load(redirectCache[url] ?: url)
            creator.into(into, object : Callback {
                override fun onError() {
                    onError()
                }

                override fun onSuccess() {
                    callback()
                }
            })
        }

        // After the first resolution, later calls skip the network probe entirely, including URLs
        // that had no redirect.
        if (redirectCache.containsKey(url)) {
            load()
            return
        }
        owner.lifecycleScope.launch(Dispatchers.IO) {
            val request = Request.Builder()
                .url(url)
                .build()
            val response = try {
                // An IOException leaves the cache untouched, so the next call for this URL probes
                // again.
                okHttp.newCall(request).execute()
            } catch (e: IOException) {
                null
            }

            if (response != null) {
                // Without a Location header the URL maps to itself. Closing the response releases
                // its connection, since the body is never read.
                redirectCache[url] = response.header("Location", url)
                response.close()
            }
            // Rather than running load inside the IO coroutine, this hands it to the owner's
            // postToHandler or runDelayed with zero delay. An owner that is neither a BaseFragment
            // nor a Context gets no load.
            when (owner) {
                is BaseFragment -> {
                    owner.postToHandler(0) {
                        load()
                    }
                }
                is Context -> {
                    owner.runDelayed(0) {
                        load()
                    }
                }
            }
        }
    }

    fun loadUrls(vararg urls: String): Completable {
        // mergeDelayError starts all fetches and waits for all of them. Any error is delivered
        // only after the rest finish.
        return Completable.mergeDelayError(
            urls.map {
                if (it.isBlank()) {
                    // Noop
                    Completable.complete()
                } else resolveRedirect(it)
            }
        )
    }

    fun loadProfileImages(profile: LoProfile): Completable {
        val partner = profile.partner
        // Partner images are fetched only when a partner exists and cobranding is permitted.
        // Otherwise the empty strings fall into the blank branch of loadUrls. isPartnerUsed
        // already requires partner to be non-null.
        val isPartnerUsed =
            partner != null && profile.isCobrandPermitted
        val partnerImgUrl = if (isPartnerUsed) partner!!.profileImgUrl else ""
        val partnerUrl = if (isPartnerUsed && profile.usesPartnerProfile) partner!!.middleName else ""

        return loadUrls(
            profile.profileImgUrl, profile.middleName,
            partnerImgUrl, partnerUrl
        )
    }
}

// The profile's cobrand permission and partner override under the names loadProfileImages reads.
private val LoProfile.isCobrandPermitted: Boolean get() = cobrandPermitted
private val LoProfile.usesPartnerProfile: Boolean get() = usesPartnerProfile()
