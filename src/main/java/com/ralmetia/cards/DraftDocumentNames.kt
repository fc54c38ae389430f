package com.ralmetia.cards

import com.ralmetia.docs.Document

/*
 * The saved document's fields under the names the draft card reads: its stored row id as the draft's
 * guid, and its name as the title.
 */

val Document.guid: String
    get() = id.toString()

val Document.title: String
    get() = name
