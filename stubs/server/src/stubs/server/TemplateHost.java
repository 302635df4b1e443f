/*
 * Stand-in (not part of the app) for the channel-template host that ChannelStore reads
 * (templates.example/channels): answers with the template document in data/channel_templates.xml.
 */
package stubs.server;

import java.io.IOException;

final class TemplateHost implements StandInServer.Handler {

    @Override
    public boolean serve(StandInServer.Exchange ex) throws IOException {
        if (!ex.host.equals("templates.example") || !ex.path.equals("/channels")) {
            return false;
        }
        ex.send(200, "application/xml", StandInServer.Exchange.data("channel_templates.xml"));
        return true;
    }
}
