package tv.core.app.video

/** The player screen's name for the player engines' base, app.player.BasePlayer. */
typealias VideoPlayer = app.player.BasePlayer
