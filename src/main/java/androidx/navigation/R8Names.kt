// Bridges the R8-shortened names that the decompiled code uses to Navigation's real API.
package androidx.navigation

import android.os.Bundle

/** navigate(resId, args) */
fun NavController.o(resId: Int, args: Bundle?) = navigate(resId, args)

/** getLabel() */
fun NavDestination.n(): CharSequence? = label
