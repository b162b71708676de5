/*
 * Contract for turning a secret key into bytes, getting a key back from them, and deleting it.
 */
package app.securestorage;

import java.security.Key;
import javax.crypto.spec.SecretKeySpec;

public interface KeyWrapper {
    byte[] wrap(SecretKeySpec key) throws Exception;

    Key unwrap(byte[] wrappedKeyBytes) throws Exception;

    void deleteKey() throws Exception;
}
