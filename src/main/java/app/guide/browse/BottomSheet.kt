package app.guide.browse

/** The name the Kotlin screens use for the bottom-sheet menu. */
typealias BottomSheet = app.tv.main.ui.widget.BottomSheetWrapper
