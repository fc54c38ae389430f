/*
 * Holds one progress snapshot; publishers set direction to 0 for uploads and 1 for downloads.
 */
package com.ralmetia.di.config

data class ProgressEvent(val progressIdentifier: String,
                         val contentLength: Long,
                         val bytesRead: Long,
                         val direction: Int) {

    /**
     * For example, 500 of 2000 bytes gives 500 / 20.0 = 25; check hasContentLength first, since a
     * non-positive length gives no meaningful percent.
     */
    val percent = (bytesRead / (contentLength / 100F)).toInt()

    val hasContentLength: Boolean = contentLength > 0

    companion object
}
