package tv.core.app.screen.player

/** The player screen's key handling, under the name the screen imports. */
typealias PlayerKeyboard = app.player.input.PlayerKeyHandler
