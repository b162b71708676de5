/*
 * Wraps one capture's info; the timestamp is read straight from that CaptureInfo.
 */
package imageinfo;

import tagbundle.CaptureInfo;

public class ImageInfoHolder {
    public final CaptureInfo info;

    public ImageInfoHolder(CaptureInfo info) {
        this.info = info;
    }

    public long getTimestamp() {
        return info.timestamp;
    }
}
