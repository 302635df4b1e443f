package core.app.main.model

/** The name the description panel imports. */
typealias BroadcastItem = app.tv.core.model.BroadcastItem
