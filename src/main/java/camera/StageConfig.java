package camera;

/** The capture stage configuration of a use case. */
public class StageConfig {
}
