package core.app.epg.model

/** The name the description panel imports. */
typealias ChannelInfo = app.tv.feed.model.ChannelInfo
