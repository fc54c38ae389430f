package com.ralmetia.docs

/**
 * A document name with its description; both fields are mutable.
 */
data class DocDefinition(var name: String, var description: String)
