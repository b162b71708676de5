package camera;

import java.util.ArrayList;
import java.util.List;

/** Collects session settings in the order they are added. */
public class SessionConfigCollector {
    public final List<SessionSettings> settings = new ArrayList<>();

    public void add(SessionSettings sessionSettings) {
        settings.add(sessionSettings);
    }
}
