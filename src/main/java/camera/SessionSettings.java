package camera;

/** The session settings a use case asks of the camera. */
public class SessionSettings {
}
