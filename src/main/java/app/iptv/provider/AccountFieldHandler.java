/*
 * Reads the keys of the account's nested object, which JsonStreamParser hands over one at a time
 * on behalf of DataFieldHandler. Only "package" and "end_time" are kept, and both are written to
 * the provider reached through parent.authReader.provider. Every other key has its value skipped.
 */
package app.iptv.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Reads the fields of the account's "data" object.
public final class AccountFieldHandler extends Lambda<Unit> implements Function1<String, Unit> {
    public final DataFieldHandler parent;

    public AccountFieldHandler(DataFieldHandler parent) {
        super(1);
        this.parent = parent;
    }

    @Override
    public Unit invoke(String key) {
        try {
            // Every branch reads or skips exactly one value, so the reader ends up at the next key
            // or at the end of the object.
            switch (key) {
                case "devices_num":
                    this.parent.reader.skipValue();
                    break;
                case "server":
                    this.parent.reader.skipValue();
                    break;
                case "package":
                    {
                        DataFieldHandler handler = this.parent;
                        handler.authReader.provider.packageName = handler.reader.nextString();
                        break;
                    }
                case "public_token":
                    this.parent.reader.skipValue();
                    break;
                case "private_token":
                    this.parent.reader.skipValue();
                    break;
                case "end_time":
                    {
                        DataFieldHandler handler = this.parent;
                        // The end time is read as an int count of seconds, which loadChannels
                        // compares with the current time in seconds.
                        handler.authReader.provider.billedTill = handler.reader.nextInt();
                        break;
                    }
                default:
                    this.parent.reader.skipValue();
                    break;
            }
            return Unit.INSTANCE;
        } catch (Throwable error) {
            // Any failure, including JsonReader's checked IOException, reaches the caller
            // unwrapped. The throw keyword only satisfies the compiler, since sneakyThrow never
            // returns.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions from JsonReader without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
