package debug.log

/** The app's logger under the name these callers import. */
typealias Logger = logging.core.Logger
