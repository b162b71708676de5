package camera;

/** One capture of a request, by id. */
public class PendingResult {
    private final int id;

    public PendingResult(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
