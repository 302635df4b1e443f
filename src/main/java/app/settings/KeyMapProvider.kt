package app.settings

/** The choices of a remote-control button row: each player action's key and label, in the actions' order. */
object KeyMapProvider {
    /** Hidden actions are left out, and so is an action whose enabled check answers false. */
    fun getKeyMap(): Map<String, String> =
        PlayerAction.values()
            .filter { !it.hidden && it.enabledCheck?.invoke() != false }
            .associate { it.key to it.labelSupplier.invoke() }
}
