package auth;

import javax.crypto.Cipher;

/** Storage state of a biometric unlock: the storage cipher is made once authentication succeeds. */
public class AuthSession {
    public Object config;
    public CipherFactory cipherFactory;
    public Object storageCipher;

    public interface CipherFactory {
        Object create(Object config, Cipher cipher) throws Exception;
    }
}
