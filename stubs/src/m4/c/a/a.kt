// Stand-in, for running under Robolectric, for the byte-pattern search in a file that the
// decompiled code calls under the R8-shortened name m4.c.a.a (an org.* library that could not be
// identified with certainty): a.a() gives the searcher, a(file, pattern) the offset of the first
// match, or -1 when the pattern does not occur.
package m4.c.a

import java.io.BufferedInputStream
import java.io.File

class a {

    /** Offset of the first occurrence of [pattern] in [file], or -1 when it does not occur. */
    fun a(file: File, pattern: ByteArray): Long {
        if (pattern.isEmpty()) return 0L
        // Knuth-Morris-Pratt over the file's bytes, read once from start to end.
        val fallback = IntArray(pattern.size)
        var k = 0
        for (i in 1 until pattern.size) {
            while (k > 0 && pattern[i] != pattern[k]) k = fallback[k - 1]
            if (pattern[i] == pattern[k]) k++
            fallback[i] = k
        }
        BufferedInputStream(file.inputStream()).use { input ->
            var matched = 0
            var offset = 0L
            while (true) {
                val value = input.read()
                if (value < 0) return -1L
                val byte = value.toByte()
                while (matched > 0 && byte != pattern[matched]) matched = fallback[matched - 1]
                if (byte == pattern[matched]) matched++
                if (matched == pattern.size) return offset - pattern.size + 1
                offset++
            }
        }
    }

    companion object {
        private val searcher = m4.c.a.a()

        @JvmStatic
        fun a(): a = searcher
    }
}
