/*
 * Copies all of an input stream to an output stream in 4096-byte chunks and returns the number of
 * bytes copied.
 */
package com.ralmetia.loans.client.store

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object StreamUtils {
    @Throws(InterruptedException::class, IOException::class)
    fun copy(input: InputStream, output: OutputStream): Int {
        var count = 0
        val bytes = ByteArray(4096)
        do {
            val numRead = input.read(bytes)
            if (numRead == -1) {
                break // 100% of the data has been read here
            }
            output.write(bytes, 0, numRead)
            count += numRead
            // Checked after each write, so an interrupt stops the copy with that chunk already
            // written; the check also clears the thread's flag.
            if (Thread.interrupted()) {
                throw InterruptedException()
            }
        } while (true)
        return count
    }
}
