package tv.core.app.screen.player

import studio.daldefen.ottnavigatos.PlayerActivity

/** The player screen's shortcut handler; the player only builds it, and nothing else of it is used. */
class PlayerShortcutHandler(val activity: PlayerActivity)
