/*
 * Supplies a Cipher for a given Android Context.
 */
package registrar;

import android.content.Context;
import javax.crypto.Cipher;

public interface CipherProvider {
    Cipher getCipher(Context context);
}
