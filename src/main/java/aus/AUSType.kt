package aus

/** The automated underwriting systems, under the name these callers import. */
typealias AUSType = app.filter.UnderwritingSystem
