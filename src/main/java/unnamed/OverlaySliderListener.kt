package unnamed

/** The overlay's brightness and volume bar listener, under the name the player screen imports. */
typealias OverlaySliderListener = unnamed.OverlaySeekListener
