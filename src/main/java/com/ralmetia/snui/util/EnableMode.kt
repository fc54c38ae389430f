/*
 * Three enable modes as plain constants, with no data or behaviour attached.
 */
package com.ralmetia.snui.util

enum class EnableMode {
	DISABLED,
	ENABLED,
	INVERTED
}
