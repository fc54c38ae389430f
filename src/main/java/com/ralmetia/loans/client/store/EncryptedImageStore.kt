/*
 * Keeps images on disk only as encrypted copies named with an _enc suffix beside the plain path,
 * and decrypts them to the plain path just long enough for OpenCV to read them. loadImage runs the
 * cycle: decryptFile restores the plain file, Imgcodecs reads it, writeImage encrypts through
 * encryptToFile any image that has no encrypted copy yet, and the plain file is then removed. Both
 * directions build the cipher from a key chain backed by the application's shared preferences and
 * use the same Entity. The OpenCV native library is loaded at construction, before any Imgcodecs
 * call.
 */
package com.ralmetia.loans.client.store

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain
import com.facebook.crypto.Entity
import com.facebook.crypto.exception.CryptoInitializationException
import com.facebook.crypto.exception.KeyChainException
import com.facebook.crypto.util.SystemNativeCryptoLibrary
import com.ralmetia.GlobalApplication
import com.ralmetia.scanner.utils.OpenCvLoader
import com.ralmetia.stats.StatsLogger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import org.opencv.core.Mat
import org.opencv.imgcodecs.Imgcodecs

class EncryptedImageStore(openCVLoaderUtil: OpenCvLoader, private val application: GlobalApplication, private val logUtils: StatsLogger) {

    init {
        openCVLoaderUtil.ensureLoaded()
    }

    fun decryptFile(filePath: String): Boolean {
        try {
            val file = File(filePath)
            // An existing plain file counts as already decrypted and is not compared with the _enc
            // copy. A missing _enc file makes FileInputStream throw, and the method then returns
            // false.
            if (file.exists()) return true
            val keyChain = SharedPrefsBackedKeyChain(application)
            val crypto = EntityCipher.create(keyChain, SystemNativeCryptoLibrary())
            FileInputStream("${filePath}_enc").use { fis ->
                FileOutputStream(filePath).use { fos ->
                    crypto.openDecryptStream(fis, Entity("filename")).use { inputStream ->
                        val buffer = ByteArray(1024)
                        do {
                            val read = inputStream.read(buffer)
                            if (read == -1) break
                            fos.write(buffer, 0, read)
                        } while (true)
                    }
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            logUtils.logError(e)
            return false
        }
    }

    fun loadImage(filePath: String): Mat {
        // The result is ignored; if decryption failed, imread finds no file and returns an empty
        // Mat.
        decryptFile(filePath)
        val img: Mat = Imgcodecs.imread(filePath)
        // Example: with only a plain x.jpg on disk, decryptFile returns at once and no x.jpg_enc
        // exists, so writeImage encrypts it. If that fails, the image is returned and the plain
        // file is kept.
        if (!File("${filePath}_enc").exists()) {
            if (!writeImage(filePath, img)) return img
        }
        // The plain file is deleted once an encrypted copy exists, leaving only that copy on disk.
        File(filePath).delete()
        return img
    }

    fun writeImage(filePath: String, imgMat: Mat) : Boolean {
        try {
            var outFile = File(filePath)
            if (outFile.exists()) {
                outFile.delete()
            }
            // imwrite picks the encoding from the path's extension. encryptToFile does not close
            // the stream it is given, so use closes it here.
            if (Imgcodecs.imwrite(filePath, imgMat)) {
                outFile = File(filePath)
                FileInputStream(outFile).use{fis ->
                    if (encryptToFile(fis, filePath)) {
                        outFile.delete()
                        return true
                    }
                }
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            logUtils.logError(e)
            return false
        } finally {
            System.gc()
        }
    }

    /**
     * Writes the encrypted form of inputStream to dest plus _enc, replacing any earlier copy, and
     * leaves closing inputStream to the caller.
     */
    fun encryptToFile(
        inputStream: InputStream,
        dest: String): Boolean {
        try {
            val keyChain = SharedPrefsBackedKeyChain(application)
            val crypto = EntityCipher.create(
                    keyChain,
                    SystemNativeCryptoLibrary())
            if (!crypto.isNativeCryptoAvailable) {
                logUtils.logError(Throwable ("Error Loading Crypto Libraries"))
                return false
            }
            val file = File("${dest}_enc")
            if(file.exists()){
                file.delete()
            }
            file.createNewFile()
            FileOutputStream(file).use { fileStream ->
                BufferedOutputStream(fileStream).use { bufferedOutputStream ->
                    crypto.openEncryptStream(bufferedOutputStream, Entity("filename")).use { outputStream ->
                        StreamUtils.copy(inputStream, outputStream)
                    }
                }
            }
            return true
        } catch (e: Exception) {
            // Only IO, key chain and crypto setup failures are logged. InterruptedException is
            // printed only, and any other exception returns false with no trace.
            when (e) {
                is IOException, is KeyChainException, is CryptoInitializationException -> {
                    e.printStackTrace()
                    logUtils.logError(e)
                }
                is InterruptedException -> {
                    e.printStackTrace()
                }
            }
            return false
        }
    }
}
