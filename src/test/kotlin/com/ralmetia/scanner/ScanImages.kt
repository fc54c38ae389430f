package com.ralmetia.scanner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.hardware.Camera
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamera
import java.io.ByteArrayOutputStream

/** A small made-up photo of a document: a white sheet on a dark table, as the camera's JPEG. */
object ScanImages {
    /** Where the sheet lies in the next photo, as fractions of its width and height. */
    var sheet = android.graphics.RectF(0.2f, 0.15f, 0.8f, 0.85f)

    /** [width] x [height] as the sensor delivers it (landscape); the sheet fills the middle. */
    fun documentJpeg(width: Int = 400, height: Int = 300): ByteArray {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(40, 40, 48))
        canvas.drawRect(width * sheet.left, height * sheet.top, width * sheet.right, height * sheet.bottom, Paint().apply { color = Color.WHITE })
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    }
}

/**
 * Robolectric's camera hands an empty picture to the JPEG callback; this one hands it
 * [ScanImages.documentJpeg], as a device's camera would hand its photo.
 */
@Implements(Camera::class)
class PhotoCamera : ShadowCamera() {
    @RealObject
    private lateinit var camera: Camera

    @Implementation
    override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        shutter?.onShutter()
        jpeg?.onPictureTaken(ScanImages.documentJpeg(), camera)
    }
}

/** The value of a Single that may deliver on the main thread: idles the main looper until it arrives. */
fun <T : Any> io.reactivex.Single<T>.await(what: String = "a result"): T {
    var value: T? = null
    var error: Throwable? = null
    val d = subscribe({ value = it }, { error = it })
    com.ralmetia.testing.AppTesting.waitUntil(what) { value != null || error != null }
    d.dispose()
    error?.let { throw AssertionError("$what failed", it) }
    return value!!
}

/** Asks the stand-in server directly (with a seeded user's fixed token) what it now holds. */
fun standInGraphql(query: String, token: String = "dev-token-lo"): org.json.JSONObject {
    val c = java.net.URL("http://localhost:3000/graphql").openConnection() as java.net.HttpURLConnection
    c.requestMethod = "POST"; c.doOutput = true
    c.setRequestProperty("Content-Type", "application/json")
    c.setRequestProperty("Authorization", "Token token=$token")
    c.outputStream.use { it.write(org.json.JSONObject().put("query", query).toString().toByteArray()) }
    return org.json.JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data")
}
