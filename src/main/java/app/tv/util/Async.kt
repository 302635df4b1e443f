package app.tv.util

/** The name the Kotlin screens use for ErrorReporter. */
typealias Async = app.common.ErrorReporter
