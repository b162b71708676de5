/*
 * Looks cameras up in a fixed id map; getCamera turns a missing id, or one mapped to null, into
 * CameraLookupException instead of returning null.
 */
package cameraimpl;

import imaging.CameraLookupException;

import java.util.List;
import java.util.Map;

/** Hands out the device's cameras by id. */
public class CameraFactory {
    /**
     * Kept apart from the map, so an id listed here need not have a camera.
     */
    public final List<String> availableIds;
    final Map<String, Object> cameras;

    public CameraFactory(List<String> availableIds, Map<String, Object> cameras) {
        this.availableIds = availableIds;
        this.cameras = cameras;
    }

    public Object getCamera(String id) throws CameraLookupException {
        Object camera = cameras.get(id);
        if (camera == null) {
            throw new CameraLookupException("No camera with id " + id);
        }
        return camera;
    }
}
