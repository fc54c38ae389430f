package com.ralmetia.docs

/**
 * A document name with its description; both fields are mutable.
 */
data class DocDefinition(var name: String, var description: String) {
    /** The server's identifier of the document type; empty for one named by the user. */
    var slug: String = ""

    /** A server-defined document type: its name and slug, with no description yet. */
    constructor(name: String, slug: String, description: String = "") : this(name, description) {
        this.slug = slug
    }
}
