package app.iptv.provider

/** Receives one row of a portal list as a map of its fields. */
fun interface RowCallback {
    fun onRow(row: Map<String, String>)
}
