// Bridges the R8-shortened names that the decompiled code uses to AndroidX Fragment's real API.
package androidx.fragment.app

/** replace(containerViewId, fragment) */
fun FragmentTransaction.b(containerViewId: Int, fragment: Fragment): FragmentTransaction = replace(containerViewId, fragment)

/** commit() */
fun FragmentTransaction.j(): Int = commit()

/** getSupportFragmentManager() */
fun FragmentActivity.w(): FragmentManager = supportFragmentManager

/** popBackStack() */
fun FragmentManager.Z0() = popBackStack()

/** findFragmentByTag(tag) */
fun FragmentManager.k0(tag: String?): Fragment? = findFragmentByTag(tag)

/** beginTransaction() */
fun FragmentManager.n(): FragmentTransaction = beginTransaction()

/** add(containerViewId, fragment, tag) */
fun FragmentTransaction.c(containerViewId: Int, fragment: Fragment, tag: String?): FragmentTransaction =
    add(containerViewId, fragment, tag)

/** findFragmentById(id) */
fun FragmentManager.j0(id: Int): Fragment? = findFragmentById(id)
