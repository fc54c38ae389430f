// Bridges the R8-shortened names that the decompiled code uses to AndroidX Core's real API
// (androidx.core.view).
package d4.h.k

import androidx.core.view.WindowInsetsCompat

typealias g0 = WindowInsetsCompat
