package example;

import app.securestorage.TaggedHolder;
import java.util.HexFormat;
import mac.ShortInputFunction;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** Computes AES-CMAC tags with one key through the library's two paths and prints them in hex. */
public class MacExample {
    public static void main(String[] args) throws Exception {
        HexFormat hex = HexFormat.of();
        // The key and message of RFC 4493, example 2, whose tag is 070a16b46b4d4144f79bdd9dd04a287c.
        byte[] key = hex.parseHex("2b7e151628aed2a6abf7158809cf4f3c");
        byte[] shortInput = hex.parseHex("6bc1bee22e409f96e93d7e117393172a");
        byte[] longInput = new byte[65];

        // Kind 7: the AES-CMAC Mac of the provider handed in.
        TaggedHolder cmac = new TaggedHolder(key, new BouncyCastleProvider());
        // The default kind: inputs of up to 64 bytes go to the short-input function, longer ones to kind 7.
        TaggedHolder prf = new TaggedHolder(new ShortInputFunction(key), cmac, 0, false);

        System.out.println("16 bytes, short-input function: " + hex.formatHex(prf.compute(shortInput, 16)));
        System.out.println("16 bytes, kind 7 (BouncyCastle): " + hex.formatHex(cmac.compute(shortInput, 16)));
        System.out.println("65 bytes, kind 7 (BouncyCastle): " + hex.formatHex(prf.compute(longInput, 16)));
    }
}
