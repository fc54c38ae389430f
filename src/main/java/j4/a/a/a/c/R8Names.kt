// Bridges the R8-shortened names that the decompiled code uses to recyclerview-animators' real API.
package j4.a.a.a.c

import android.animation.Animator
import androidx.recyclerview.widget.RecyclerView
import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder

/**
 * AnimateViewHolder under its R8 name, for view holders that implement its members under their R8
 * names: a = preAnimateAddImpl, b = animateRemoveImpl, c = preAnimateRemoveImpl, d = animateAddImpl.
 */
interface a : AnimateViewHolder {
    fun a(holder: RecyclerView.ViewHolder)
    fun b(holder: RecyclerView.ViewHolder, listener: Animator.AnimatorListener)
    fun c(holder: RecyclerView.ViewHolder)
    fun d(holder: RecyclerView.ViewHolder, listener: Animator.AnimatorListener)

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) = a(holder)
    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder, listener: Animator.AnimatorListener) = b(holder, listener)
    override fun preAnimateRemoveImpl(holder: RecyclerView.ViewHolder) = c(holder)
    override fun animateAddImpl(holder: RecyclerView.ViewHolder, listener: Animator.AnimatorListener) = d(holder, listener)
}
