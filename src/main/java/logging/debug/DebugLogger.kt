package logging.debug

/** The app's logger under the name these callers import. */
typealias DebugLogger = logging.core.Logger
