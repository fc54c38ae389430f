/*
 * Adds up wall-clock milliseconds over start/stop pairs and counts starts, reporting total seconds
 * and starts per second.
 */
package com.ralmetia.scanner.utils.debug

public class Stopwatch() {
    private var startTime: Long = 0
    private var duration: Long = 0
    private var counter: Int = 0
    private var mSeconds: Double = 1000.0 // conversion divisor
    private var isRunning = false

    public fun getSeconds(): Double =
        (if (this.isRunning) this.duration + (System.currentTimeMillis() - this.startTime) else this.duration) / this.mSeconds

    /**
     * Starts per second: 30 starts over 1.5 s give 20.
     */
    public fun getRate(): Double = 1 / (getSeconds() / this.counter)

    public fun reset() {
        // Stops the clock without adding the current run.
        this.isRunning = false
        this.duration = 0
        this.counter = 0
    }

    public fun start(reset: Boolean = false) {
        if (reset) this.reset()

        // A start while running is ignored and not counted.
        if (!this.isRunning) {
            this.isRunning = true
            this.startTime = System.currentTimeMillis()
            this.counter++
        }
    }

    public fun stop() {
        if (this.isRunning) {
            this.isRunning = false
            val elapsedTime = (System.currentTimeMillis() - this.startTime)
            this.duration += elapsedTime
        }
    }

}
