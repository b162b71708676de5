// Stand-in for the device's Android key store (providers "AndroidKeyStore" and "AndroidKeyStoreBCWorkaround"), in memory.
package keystore;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.*;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backs the key store and the RSA pair generator with one static map from alias to key pair, which
 * the generator fills and the store reads and deletes; unlike the device key store, the keys live
 * only in this process's memory and are lost when it ends.
 */
public final class AndroidKeyStoreProvider extends Provider {
    static final Map<String, KeyPair> PAIRS = new ConcurrentHashMap<>();

    AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "Key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
    }

    /** Installs both providers, as the device does at start. */
    public static void install() {
        Security.addProvider(new AndroidKeyStoreProvider());
        Security.addProvider(new Provider("AndroidKeyStoreBCWorkaround", "1.0", "RSA cipher") {
            // The JDK's RSA cipher, whose default padding is PKCS1.
            @Override public Service getService(String type, String algorithm) {
                return "Cipher".equals(type) && "RSA/ECB/PKCS1Padding".equals(algorithm)
                        ? Security.getProvider("SunJCE").getService(type, "RSA") : null;
            }
        });
    }

    static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("Not on this stand-in");
    }

    /** Keeps a new RSA pair under the alias of the KeyGenParameterSpec it was given. */
    public static final class Generator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override public void initialize(int keysize, SecureRandom random) { throw unsupported(); }

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            spec = (KeyGenParameterSpec) params;
        }

        @Override public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                rsa.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
                KeyPair pair = rsa.generateKeyPair();
                PAIRS.put(spec.getKeystoreAlias(), pair);
                return pair;
            } catch (GeneralSecurityException e) {
                throw new ProviderException(e);
            }
        }
    }

    /** Holds the public key of a pair, standing in for its self-signed certificate. */
    static final class Cert extends Certificate {
        final PublicKey key;

        Cert(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override public PublicKey getPublicKey() { return key; }
        @Override public byte[] getEncoded() { return key.getEncoded(); }
        /**
         * Always throws, unlike the device key store, whose certificate for a generated pair is
         * self-signed and verifies with the pair's own public key.
         */
        @Override public void verify(PublicKey k) throws SignatureException { throw new SignatureException("Not signed"); }
        @Override public void verify(PublicKey k, String p) throws SignatureException { verify(k); }
        @Override public String toString() { return "Certificate of " + key; }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] p) {
            KeyPair pair = PAIRS.get(alias);
            return pair == null ? null : pair.getPrivate();
        }
        @Override public Certificate engineGetCertificate(String alias) {
            KeyPair pair = PAIRS.get(alias);
            return pair == null ? null : new Cert(pair.getPublic());
        }
        @Override public void engineDeleteEntry(String alias) { PAIRS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(PAIRS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return PAIRS.containsKey(alias); }
        @Override public boolean engineIsKeyEntry(String alias) { return PAIRS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public int engineSize() { return PAIRS.size(); }
        @Override public void engineLoad(InputStream in, char[] p) { }
        @Override public void engineStore(OutputStream out, char[] p) { throw unsupported(); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { throw unsupported(); }
        @Override public Date engineGetCreationDate(String alias) { throw unsupported(); }
        @Override public String engineGetCertificateAlias(Certificate c) { throw unsupported(); }
        @Override public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { throw unsupported(); }
        @Override public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { throw unsupported(); }
        @Override public void engineSetCertificateEntry(String a, Certificate c) { throw unsupported(); }
    }
}
