package app.ott.client.util;

/** The HUD's stream-quality readout of a picture size. */
public final class StreamInfoFormatter {
    public static final StreamInfoFormatter INSTANCE = new StreamInfoFormatter();

    private StreamInfoFormatter() {
    }

    /**
     * Mode "num" gives the size, e.g. "1920x1080"; mode "hd" its class by height: "4K" from 2160,
     * "FHD" from 1080, "HD" from 720, "SD" below. No size gives null.
     */
    public String formatStream(int width, int height, String mode) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        if ("num".equals(mode)) {
            return width + "x" + height;
        }
        int lines = Math.min(width, height);
        return lines >= 2160 ? "4K" : lines >= 1080 ? "FHD" : lines >= 720 ? "HD" : "SD";
    }
}
