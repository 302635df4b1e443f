package app.tvguide.list

import app.tv.core.model.ChannelGroup

/** The TV guide's channel menu item: shows the group's channels. */
internal class GroupSelectAction(private val presenter: TvGuidePresenter, private val group: ChannelGroup) : () -> Unit {
    override fun invoke() = presenter.selectGroup(group)
}
