/*
 * Abstract set of string getters that a concrete device identity fills in; callers read these
 * values to present the box to a portal, and the class keeps no state or defaults of its own.
 */
package app.iptv.provider;

/** The identity that a set-top box reports to a portal. */
public abstract class Profile {
    public abstract String getUserAgent();

    public abstract String getAppVersion();

    public abstract String getHardwareRevision();

    public abstract String getRevisionCode();

    public abstract String getBuildDate();

    public abstract String getSerialCode();

    public abstract String getSpecCode();

    public abstract String getModelName();

    public abstract String getDeviceDescription();

    public abstract String getOsVersion();

    public abstract String getFirmwareVersion();

    public abstract String getBuildNumber();
}
