package app.core.tv.parse.url

import app.data.ChannelRepository

/** What a URL's placeholders are filled from: the provider's settings and a time window in seconds. */
class UrlContext @JvmOverloads constructor(
    @JvmField val config: ChannelRepository.Provider,
    @JvmField val start: Int = 0,
    @JvmField val end: Int = 0
)
