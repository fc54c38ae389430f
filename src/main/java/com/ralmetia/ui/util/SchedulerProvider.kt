/*
 * Base class that shares RxJava scheduler lookups with its subclass objects. Only those subclasses
 * can reach the protected accessors.
 */
package com.ralmetia.ui.util

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal abstract class SchedulerProvider {
    protected fun computationScheduler(): Scheduler = Schedulers.computation()

    protected fun mainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    protected fun ioScheduler(): Scheduler = Schedulers.io()
}
