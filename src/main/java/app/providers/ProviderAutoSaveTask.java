package app.providers;

import app.common.ErrorReporter;
import app.data.ChannelRepository;
import app.data.ChannelRepository.Provider;
import app.ott.core.data.ProviderTemplate;
import kotlin.jvm.functions.Function1;

/**
 * Saves a provider of the type that the editor recognised from what was typed, then shows it in
 * the editor and runs onComplete with the URL on the main thread.
 */
public final class ProviderAutoSaveTask implements Runnable {
    private final ProviderEditFragment fragment;
    private final Function1 configure;
    private final String url;
    private final String templateId;
    private final Function1 onComplete;

    public ProviderAutoSaveTask(ProviderEditFragment fragment, Function1 configure, String url, String templateId, Function1 onComplete) {
        this.fragment = fragment;
        this.configure = configure;
        this.url = url;
        this.templateId = templateId;
        this.onComplete = onComplete;
    }

    @Override
    public void run() {
        ProviderTemplate template = ChannelRepository.findTemplate(templateId);
        if (template == null) {
            return;
        }
        Provider provider = new Provider(templateId, template.defaultName());
        provider.url = url;
        provider.enabled = true;
        configure.invoke(provider);
        ChannelRepository.save(provider, template);
        ErrorReporter.mainHandler.getValue().post(() -> {
            fragment.template = template;
            fragment.providerId = String.valueOf(provider.id);
            onComplete.invoke(url);
        });
    }
}
