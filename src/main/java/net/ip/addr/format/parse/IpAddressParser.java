package net.ip.addr.format.parse;

/** Parser of an IP address text. */
public class IpAddressParser {
    public final Input input;

    public IpAddressParser(Input input) {
        this.input = input;
    }

    /** The text being parsed. */
    public static class Input {
        public final String text;

        public Input(String text) {
            this.text = text;
        }
    }
}
