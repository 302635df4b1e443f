package core.app.main.model

/** The name the description panel imports. */
typealias Channel = app.iptv.core.model.Channel
