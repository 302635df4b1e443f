/*
 * Tests ChannelRepository: a saved provider is written as JSON into the "providers" preference,
 * found by id, built into its provider class from its template and removed again. The template
 * registry is checked to build an instance for each of its templates, with some ids checked
 * against the class they must give.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.data.ChannelRepository.Provider;
import app.iptv.core.provider.ProviderBase;
import app.iptv.provider.MyOttProvider;
import app.iptv.provider.PlaylistSource;
import app.iptv.provider.StalkerChannelProvider;
import app.iptv.provider.StalkerProvider;
import app.iptv.provider.XtreamProvider;
import app.ott.core.data.ProviderTemplate;
import app.settings.SettingKey;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import studio.daldefen.ottnavigatos.integration.providers.TvClub;
import studio.daldefen.ottnavigatos.integration.providers.XtreamCodes;

@RunWith(RobolectricTestRunner.class)
public class ChannelRepositoryTest {

    @Test
    public void aSavedProviderIsStoredFoundAndBuiltFromItsTemplate() throws Exception {
        Provider provider = new Provider("_stalkermac", "Portal");
        provider.url = "http://portal.example/c/";
        provider.token = "00:1A:79:12:34:56";
        provider.attrs.put("a:d", "3");
        ChannelRepository.save(provider, null);

        assertSame(provider, ChannelRepository.findProvider(provider.id, false));
        // enabled is never set on this provider, and the lookup with true is expected to give
        // null.
        assertNull("a disabled provider is not active", ChannelRepository.findProvider(provider.id, true));
        JSONObject stored = null;
        JSONArray all = new JSONArray(SettingKey.preferences.getString("providers", "[]"));
        // Scans the stored array for this provider's id; if none matches, stored stays null and
        // the next assertion throws NullPointerException.
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("id") == provider.id) stored = all.getJSONObject(i);
        }
        assertEquals("_stalkermac", stored.getString("tpl"));
        assertEquals("http://portal.example/c/", stored.getString("url"));
        // attrs is stored as a nested object, with the key "a:d" kept as it was.
        assertEquals("3", stored.getJSONObject("attrs").getString("a:d"));

        ProviderBase instance = provider.getInstance();
        assertTrue(instance instanceof StalkerChannelProvider);
        // getConfig is expected to give back the very Provider that was saved.
        assertSame(provider, instance.getConfig());
        assertTrue("the MAC entered in the token field reaches the portal", instance.isConfigured());

        provider.remove();
        assertNull(ChannelRepository.findProvider(provider.id, false));
    }

    @Test
    public void everyTemplateBuildsTheProviderOfItsKind() {
        Map<String, ProviderTemplate> templates = ProviderTemplate.registry.templates();
        // Each of these ids must resolve through findTemplate; the count of 48 below covers the
        // whole registry.
        for (String id : new String[] {"_playlist", "_xc", "_xc1", "_stalker", "_stalkermac", "astra", "_ottporg", "EDEM_TV", "_file"}) {
            assertNotNull(id, ChannelRepository.findTemplate(id));
        }
        assertEquals(48, templates.size());
        for (ProviderTemplate template : templates.values()) {
            // Each template's factory gets a fresh Provider with that template's id and title and
            // must return non-null.
            assertNotNull(template.id, template.factory.invoke(new Provider(template.id, template.title())));
        }
        assertTrue(instance("_playlist") instanceof PlaylistSource);
        assertTrue(instance("_xc") instanceof XtreamCodes);
        assertTrue(instance("_xc1") instanceof XtreamProvider);
        assertTrue(instance("tvforpro") instanceof StalkerProvider);
        assertTrue(instance("tvclub") instanceof TvClub);
        assertTrue(instance("myott") instanceof MyOttProvider);
    }

    /**
     * Uses the template id as the provider's title too; the provider is never saved.
     */
    private static ProviderBase instance(String templateId) {
        return new Provider(templateId, templateId).getInstance();
    }
}
