package tv.core.app.domain

/** The name the Kotlin screens use for BroadcastItem. */
typealias Show = app.tv.core.model.BroadcastItem
