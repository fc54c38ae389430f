package com.ralmetia.quote

/** The pricing quote (search results) is OBQuote; callers name it Quote. */
typealias Quote = OBQuote

/** An ineligible product (id and label) is ProductOption; callers name it Product. */
typealias Product = ProductOption
