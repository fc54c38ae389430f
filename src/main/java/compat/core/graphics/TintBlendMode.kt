package compat.core.graphics

/** The blend modes a tint is drawn with, under the name these callers import. */
typealias TintBlendMode = androidx.core.graphics.BlendModeCompat
