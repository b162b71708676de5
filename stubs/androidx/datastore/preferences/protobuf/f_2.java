// Stand-in for a shrunk library name: Tink's FIPS-mode check (TinkFipsUtil's algorithm compatibility).
package androidx.datastore.preferences.protobuf;

public final class f_2 {
    /** Set when only FIPS-approved algorithms may run (Tink's setFipsRestricted). */
    public static volatile boolean fipsOnly;

    private f_2() {
    }

    /**
     * Whether an algorithm of this compatibility may run. This JVM has no BoringCrypto module, so
     * every compatibility is allowed exactly when FIPS-only mode is off.
     */
    public static boolean b(int compatibility) {
        return !fipsOnly;
    }
}
