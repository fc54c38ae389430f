package com.ralmetia.api

/** The app server's REST routes, under the name the clients use. */
typealias SNService = ApiService

/** The upload routes, served by the client with the long timeouts. */
typealias SNLongService = UploadService
