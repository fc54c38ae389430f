package com.ralmetia.core.controllers

/** A screen or list that can load its content again (forceReload skips cached data). */
interface Reloadable {
	fun reload(forceReload: Boolean)
}
