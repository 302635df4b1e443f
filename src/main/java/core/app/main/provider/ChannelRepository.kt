package core.app.main.provider

/** The name the description panel imports. */
typealias ChannelRepository = app.data.ChannelRepository
