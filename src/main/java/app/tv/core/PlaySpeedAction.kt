package app.tv.core

import studio.daldefen.ottnavigatos.VodPlayActivity

/** Sets the playback speed of the VOD player. */
class PlaySpeedAction(private val activity: VodPlayActivity, private val speed: Double) : () -> Unit {
    override fun invoke() = activity.setSpeed(speed)
}
