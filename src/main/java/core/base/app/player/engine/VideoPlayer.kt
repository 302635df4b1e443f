package core.base.app.player.engine

/** The PiP layer's name for the player engines' base, app.player.BasePlayer. */
typealias VideoPlayer = app.player.BasePlayer
