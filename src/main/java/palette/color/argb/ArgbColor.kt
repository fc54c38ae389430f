package palette.color.argb

/** A colour as an ARGB int, with how many pixels have it (as in a palette swatch). */
class ArgbColor(private val argb: Int, val population: Int) {
    /** The colour's 32 bits as an unsigned value. */
    fun toLong(): Long = argb.toLong() and 0xffffffffL
}
