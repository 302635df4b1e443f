/*
 * Gives app.guide.browse.ActivityRequest a second name in this package.
 */
package app.ott.tv.ui.dialogs

typealias LoadingIndicator = app.guide.browse.ActivityRequest
