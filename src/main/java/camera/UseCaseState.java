/*
 * Bundles a use case's session settings, its use-case and stage configs and its effect list with
 * two mutable flags, attached and active, which both start false.
 */
package camera;

import java.util.List;

/** The attach state of one use case on a camera. */
public class UseCaseState {
    public final SessionSettings sessionSettings;
    public final UseCaseConfig useCaseConfig;
    public final StageConfig stageConfig;
    public final List effectConfigs;
    public boolean attached;
    public boolean active;

    public UseCaseState(SessionSettings sessionSettings, UseCaseConfig useCaseConfig, StageConfig stageConfig,
            List effectConfigs) {
        this.sessionSettings = sessionSettings;
        this.useCaseConfig = useCaseConfig;
        this.stageConfig = stageConfig;
        // The effect list is stored as given, not copied, so the caller's later changes show
        // through.
        this.effectConfigs = effectConfigs;
    }
}
