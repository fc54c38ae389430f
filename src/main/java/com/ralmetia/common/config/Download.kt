package com.ralmetia.common.config

import com.ralmetia.di.config.writeBodyToFile as writeBody
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File

/** Writes the downloaded body to [destination] (see com.ralmetia.di.config). */
fun Response<ResponseBody>.writeBodyToFile(destination: File) = writeBody(destination)
