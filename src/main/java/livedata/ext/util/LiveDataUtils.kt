package livedata.ext.util

/** The app's LiveData helpers under the name these callers import. */
typealias LiveDataUtils = com.ralmetia.ui.util.LiveDataUtils
