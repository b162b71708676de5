package fonts;

import android.graphics.Typeface;

/** A font request's outcome: status 0 with the typeface, else the failure status. */
public class FontResult {
    public final Typeface typeface;
    public final int status;

    public FontResult(Typeface typeface, int status) {
        this.typeface = typeface;
        this.status = status;
    }
}
