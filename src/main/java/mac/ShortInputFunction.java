package mac;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import prf.PseudoRandomFunction;

/** AES-CMAC (RFC 4493) computed with the AES block cipher, for inputs held whole in memory. */
public final class ShortInputFunction implements PseudoRandomFunction {
    private final SecretKeySpec key;

    public ShortInputFunction(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    @Override public byte[] compute(byte[] data, int outputLength) throws GeneralSecurityException {
        if (outputLength > 16) {
            throw new InvalidAlgorithmParameterException("outputLength must not be larger than 16");
        }
        // A new cipher on every call, so calls from several threads share no state.
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, key);
        byte[] k1 = doubled(aes.doFinal(new byte[16]));
        int blocks = Math.max(1, (data.length + 15) / 16);
        int rest = data.length - (blocks - 1) * 16;
        // A complete last block is masked with K1; a short one is padded with 10* and masked with K2.
        byte[] last = Arrays.copyOfRange(data, (blocks - 1) * 16, blocks * 16);
        byte[] mask = k1;
        if (rest < 16) {
            last[rest] = (byte) 0x80;
            mask = doubled(k1);
        }
        byte[] x = new byte[16];
        for (int i = 0; i < blocks; i++) {
            for (int j = 0; j < 16; j++) {
                x[j] ^= i < blocks - 1 ? data[i * 16 + j] : (byte) (last[j] ^ mask[j]);
            }
            x = aes.doFinal(x);
        }
        return Arrays.copyOf(x, outputLength);
    }

    // Doubling in GF(2^128).
    private static byte[] doubled(byte[] b) {
        byte[] r = new byte[16];
        for (int i = 0; i < 16; i++) {
            r[i] = (byte) (b[i] << 1 | (i < 15 ? (b[i + 1] & 0xff) >>> 7 : 0));
        }
        if (b[0] < 0) {
            r[15] ^= (byte) 0x87;
        }
        return r;
    }
}
