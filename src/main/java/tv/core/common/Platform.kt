package tv.core.common

/** The name the Kotlin screens use for ErrorReporter. */
typealias Platform = app.common.ErrorReporter
