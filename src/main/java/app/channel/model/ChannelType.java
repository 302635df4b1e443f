package app.channel.model;

/** What an entry of a provider's tree is: a folder, a playable show, or a folder loaded on demand. */
public enum ChannelType {
    Group, Show, DeferredGroup
}
