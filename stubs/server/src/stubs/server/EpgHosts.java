/*
 * Stand-in (not part of the app): XMLTV programme guides for the built-in guide hosts that the app
 * names (EpgSource2) and for a user guide URL on epg.example.test. The guide is built per request
 * from stubs/server/data/epg-guide.tsv for today and tomorrow (UTC); a path ending in .gz is sent
 * gzipped.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

public final class EpgHosts implements StandInServer.Handler {
    static final Set<String> HOSTS = Set.of("epg.example.test", "epg.it999.ru", "iptvx.one", "programtv.ru");
    private static final DateTimeFormatter XMLTV = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z");

    @Override
    public boolean serve(StandInServer.Exchange ex) throws IOException {
        if (!HOSTS.contains(ex.host) || !(ex.path.endsWith(".xml") || ex.path.endsWith(".xml.gz")))
            return false;
        byte[] xml = guide(LocalDate.now(ZoneOffset.UTC)).getBytes(StandardCharsets.UTF_8);
        if (ex.path.endsWith(".gz")) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(buf)) {
                gzip.write(xml);
            }
            ex.send(200, "application/gzip", buf.toByteArray());
        } else {
            ex.send(200, "text/xml; charset=utf-8", xml);
        }
        return true;
    }

    /** The guide of the data file for the day given and the day after. */
    static String guide(LocalDate today) throws IOException {
        StringBuilder channels = new StringBuilder();
        StringBuilder programmes = new StringBuilder();
        for (String line : StandInServer.Exchange.data("epg-guide.tsv").split("\n")) {
            String[] f = line.split("\t");
            if (f[0].equals("channel")) {
                channels.append("<channel id=\"").append(f[1]).append("\"><display-name>").append(f[2])
                        .append("</display-name></channel>\n");
            } else if (f[0].equals("show")) {
                for (int day = 0; day < 2; day++) {
                    ZonedDateTime start = today.plusDays(day).atTime(LocalTime.parse(f[2])).atZone(ZoneOffset.UTC);
                    programmes.append("<programme channel=\"").append(f[1]).append("\" start=\"").append(XMLTV.format(start))
                            .append("\" stop=\"").append(XMLTV.format(start.plusMinutes(Long.parseLong(f[3]))))
                            .append("\"><title>").append(f[4]).append("</title><desc>").append(f[5]).append("</desc></programme>\n");
                }
            }
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n" + channels + programmes + "</tv>\n";
    }
}
