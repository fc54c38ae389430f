package com.ralmetia.common.executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** A pool of [threads] threads for network calls. */
class NetworkExecutor(threads: Int) : Executor by Executors.newFixedThreadPool(threads)

/** A pool of [threads] threads for loading images. */
class ImageExecutor(threads: Int) : Executor by Executors.newFixedThreadPool(threads)

/** A pool of [threads] threads for file work. */
class DiskExecutor(threads: Int) : Executor by Executors.newFixedThreadPool(threads)

/** A pool of [threads] threads for other background work. */
class BackgroundExecutor(threads: Int) : Executor by Executors.newFixedThreadPool(threads)

/** A pool of [threads] threads for database work. */
class DatabaseExecutor(threads: Int) : Executor by Executors.newFixedThreadPool(threads)
