package core

/** The name the Kotlin screens use for ErrorReporter. */
typealias ServerTime = app.common.ErrorReporter
