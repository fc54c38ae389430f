package com.ralmetia.share.controllers

import com.ralmetia.loans.client.store.ImageLoader
import com.squareup.picasso.RequestCreator
import java.io.File

/** Loads the file, or nothing (the target shows its placeholder) when there is no file. */
fun ImageLoader.loadFile(file: File?): RequestCreator = if (file != null) loadFile(file) else loadUrl(null)
