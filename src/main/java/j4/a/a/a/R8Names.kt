// Bridges the R8-shortened names that the decompiled code uses to recyclerview-animators' real API.
package j4.a.a.a

typealias b = jp.wasabeef.recyclerview.animators.FadeInAnimator
