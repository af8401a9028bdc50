package com.quanolin.vtble;

/**
 * Identifies a device model by protocol version, device type, sub type and vendor. A sub type or
 * vendor of -1 in a wanted identifier matches any value. Two identifiers are equal when all four
 * values are.
 */
public class VTModelIdentifier {
    private final int protocolVersion;
    private final int deviceType;
    private final int deviceSubType;
    private final int vendor;

    public VTModelIdentifier(byte protocolVersion, byte deviceType, byte deviceSubType, byte vendor) {
        this.protocolVersion = protocolVersion;
        this.deviceType = deviceType;
        this.deviceSubType = deviceSubType;
        this.vendor = vendor;
    }

    /**
     * The identifier a model frame announces, or null for a frame that carries none. Protocol-3
     * frames (code 48) imply protocol 3 and carry type, sub type and vendor after a version byte;
     * new and paired device frames (codes -2 and -1) start with all four values.
     */
    static VTModelIdentifier fromFrame(RecordDecoder.Frame frame) {
        if (frame == null) {
            return null;
        }
        byte[] d = frame.getData();
        switch (frame.getCode()) {
            case 48:
                return new VTModelIdentifier((byte) 3, d[1], d[2], d[3]);
            case -2:
            case -1:
                return new VTModelIdentifier(d[0], d[1], d[2], d[3]);
            default:
                return null;
        }
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDeviceSubType() {
        return deviceSubType;
    }

    public int getVendor() {
        return vendor;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VTModelIdentifier)) {
            return false;
        }
        VTModelIdentifier other = (VTModelIdentifier) o;
        return protocolVersion == other.protocolVersion && deviceType == other.deviceType
                && deviceSubType == other.deviceSubType && vendor == other.vendor;
    }

    @Override
    public int hashCode() {
        return ((protocolVersion * 31 + deviceType) * 31 + deviceSubType) * 31 + vendor;
    }

    @Override
    public String toString() {
        return protocolVersion + "," + deviceType + "," + deviceSubType + "," + vendor;
    }
}
