/*
 * Holds the chat screen's pending attachment. importFile reads a picked Uri on the IO dispatcher
 * and Base64-encodes its bytes. It then publishes the Uri, plus the encoded text paired with its
 * MIME type, through two LiveData streams. The clear methods set both streams to null, and
 * importFile calls clearLiveData first, so the previous attachment is dropped before the new one
 * is read.
 */
package com.ralmetia.chat.utils

import android.app.Application
import android.net.Uri
import android.util.Base64
import android.util.Base64OutputStream
import android.webkit.MimeTypeMap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiServices
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.set
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import javax.inject.Inject

class ChatActivityViewModel(app: Application) : AndroidViewModel(app) {
    
    @Inject
    lateinit var settingsStore: ChatUtils
    
    @Inject
    lateinit var snServiceProvider: ApiServices
    
    @Inject
    lateinit var logUtils: StatsLogger

    val app: Application
    
    init {
        this.app = app
        // Injection runs in the constructor, so the lateinit fields are set before any method of
        // the view model can be called.
        GlobalApplication
                .appComponent
                .inject(this)
    }

    private val uriLiveData: MutableLiveData<Uri> = MutableLiveData()
    private val fileContentLiveData: MutableLiveData<Pair<String, String>> = MutableLiveData()

    fun getUri(): LiveData<Uri> {
        return uriLiveData
    }

    fun getFileContent(): LiveData<Pair<String, String>> {
        return fileContentLiveData
    }

    /** The picked image, shown as a preview in the message input (getUri). */
    fun attachmentPreview(): LiveData<Uri> = uriLiveData

    /** The picked file's Base64 content and type, waiting to be sent (getFileContent). */
    fun pendingAttachment(): LiveData<Pair<String, String>> = fileContentLiveData

    fun clearAttachment() = clearLiveData()

    fun clearInputs() = clearLiveData()

    fun clearLiveData(){
        uriLiveData.set(null)
        fileContentLiveData.set(null)
    }

    fun importFile(uri: Uri): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            clearLiveData()
            var output = ByteArrayOutputStream()
            var content = ""
            try {
                // readBytes loads the whole file into memory and writes it through the Base64
                // encoder. Closing the encoder flushes its last padded block into output.
                BufferedInputStream(app.contentResolver.openInputStream(uri)).use { bufferedReader ->
                    Base64OutputStream(BufferedOutputStream(output), Base64.DEFAULT).also { outputStream ->
                        bufferedReader.readBytes().also { buffer ->
                            if (buffer.isNotEmpty()) {
                                outputStream.write(buffer)
                                bufferedReader.close()
                                outputStream.close()
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any failure while opening or reading the file is logged, and both streams are
                // cleared before the coroutine returns.
                logUtils.logError(e)
                clearLiveData()
                return@launch
            }finally {
                // The uri is published even after a failure; the content is published only after
                // the whole file was read.
                uriLiveData.set(uri)
                // Base64 output is ASCII, so decoding it with the default charset yields the
                // encoded file text.
                content = String(output.toByteArray())
            }
            // For a content Uri, the ContentResolver supplies the type. For any other Uri, the
            // type is looked up from the lowercased extension, so a path ending in .PNG gives
            // image/png.
            val fileType = if (uri.scheme == "content") {
                app.contentResolver.getType(uri)
            } else MimeTypeMap.getFileExtensionFromUrl(uri.toString()).let {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase())
            }
            // An unknown MIME type is published as an empty string beside the content.
            fileContentLiveData.set(content to (fileType ?: ""))
        }
    }
    
}
