/*
 * Maps input bytes to outputLength bytes; ShortInputFunction rejects lengths over 16.
 */
package prf;

import java.security.GeneralSecurityException;

public interface PseudoRandomFunction {
    byte[] compute(byte[] data, int outputLength) throws GeneralSecurityException;
}
