// Bridges the R8-shortened names that the decompiled code uses to AndroidX Fragment's real API.
package androidx.fragment.app

/**
 * FragmentStatePagerAdapter, constructed as r(fragmentManager, behavior). Subclasses give the
 * pages either by overriding getItem or by overriding its R8 name v.
 */
abstract class r(fragmentManager: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fragmentManager, behavior) {
    /** getItem(position) */
    open fun v(position: Int): Fragment = throw UnsupportedOperationException("override getItem or v")

    override fun getItem(position: Int): Fragment = v(position)
}
