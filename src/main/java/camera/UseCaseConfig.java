package camera;

/** The configuration of one use case. */
public class UseCaseConfig {
}
