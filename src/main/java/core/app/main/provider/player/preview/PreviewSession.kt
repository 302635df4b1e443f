package core.app.main.provider.player.preview

/** A channel preview that plays in a description panel. */
class PreviewSession
