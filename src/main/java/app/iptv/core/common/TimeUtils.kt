package app.iptv.core.common

/** Time helpers of the providers. */
object TimeUtils
