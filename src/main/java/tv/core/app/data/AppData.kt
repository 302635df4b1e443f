package tv.core.app.data

/** The name the Kotlin screens use for AppServices. */
typealias AppData = app.channel.list.AppServices
