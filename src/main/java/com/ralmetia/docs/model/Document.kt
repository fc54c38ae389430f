package com.ralmetia.docs.model

/** The saved document, under the package name its callers in the cards use. */
typealias Document = com.ralmetia.docs.Document
