// Bridges the R8-shortened names that the decompiled code uses to AndroidX Core's real API
// (androidx.core.view).
package d4.h.k

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/** OnApplyWindowInsetsListener, for listeners that implement onApplyWindowInsets under its R8 name r. */
interface r : OnApplyWindowInsetsListener {
    fun r(v: View?, insets: WindowInsetsCompat?): WindowInsetsCompat?

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat = r(v, insets) ?: insets
}
