package app.tv.core.data.hints

/** The situation a hint is picked for: a touch screen or a remote control, and playback running or not. */
class HintTarget(val touch: Boolean, val playing: Boolean)
