/*
 * One read's size in bytes and its System.nanoTime stamp; DeviceStream may report non-positive
 * sizes.
 */
package audio;

public class PacketInfo {
    public final int sizeInBytes;
    public final long timestampNs;

    public PacketInfo(int sizeInBytes, long timestampNs) {
        this.sizeInBytes = sizeInBytes;
        this.timestampNs = timestampNs;
    }
}
