package core.app.main.content.vod

/** The name the description panel imports. */
typealias VodItem = app.epg.parse.vod.VodItem
