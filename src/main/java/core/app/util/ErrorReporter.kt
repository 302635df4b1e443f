package core.app.util

/** The name the description panel imports. */
typealias ErrorReporter = app.common.ErrorReporter
