package app.securestorage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.os.Bundle;
import auth.AuthCallback;
import auth.AuthSession;
import java.security.InvalidAlgorithmParameterException;
import java.util.*;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import mac.ShortInputFunction;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test public void keyPairMadeOnceWrapsAndUnwraps() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        Locale.setDefault(Locale.GERMANY);
        SecretKeySpec key = new SecretKeySpec(new byte[16], "AES");
        TaggedHolder holder = new TaggedHolder(app);
        assertEquals(Locale.GERMANY, Locale.getDefault());
        assertEquals(app.getPackageName() + ".FlutterSecureStoragePluginKey", holder.first);
        byte[] wrapped = holder.wrap(key);
        assertEquals(key, new TaggedHolder(app).unwrap(wrapped));
        holder.deleteKey();
        assertThrows(Exception.class, () -> holder.unwrap(wrapped));
    }

    @Test public void biometricSuccessSetsStorageCipher() throws Exception {
        List<Object> told = new ArrayList<>();
        AuthCallback callback = new AuthCallback() {
            @Override public void onSuccess(Object result) { told.add("ok"); }
            @Override public void onError(Exception e) { told.add(e); }
        };
        AuthSession session = new AuthSession();
        session.config = "cfg";
        session.cipherFactory = (config, cipher) -> config + "/" + cipher.getAlgorithm();
        TaggedHolder holder = new TaggedHolder(callback, session, 0, false);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        holder.onSuccess(new BiometricPrompt.AuthenticationResult(new BiometricPrompt.CryptoObject(cipher), 1));
        assertEquals("cfg/AES/GCM/NoPadding", session.storageCipher);
        assertEquals(List.of("ok"), told);
        Exception failure = new IllegalStateException("no key");
        session.cipherFactory = (config, c) -> { throw failure; };
        holder.onSuccess(new BiometricPrompt.AuthenticationResult(new BiometricPrompt.CryptoObject(cipher), 1));
        assertEquals(List.of("ok", failure), told);
        assertNull(holder.getCipher(app));
    }

    @Test public void cmacPathsAgree() throws Exception {
        byte[] key = new byte[16];
        key[0] = 7;
        TaggedHolder cmac = new TaggedHolder(key, new BouncyCastleProvider());
        ShortInputFunction shortFn = new ShortInputFunction(key);
        TaggedHolder prf = new TaggedHolder(shortFn, cmac, 0, false);
        for (int n = 0; n <= 65; n++) {
            byte[] data = new byte[n];
            Arrays.fill(data, (byte) n);
            assertArrayEquals(cmac.compute(data, 16), prf.compute(data, 16));
            assertArrayEquals(shortFn.compute(data, 10), prf.compute(data, 10));
        }
        // RFC 4493, example 2.
        assertEquals("070a16b46b4d4144f79bdd9dd04a287c", HexFormat.of().formatHex(new ShortInputFunction(
                HexFormat.of().parseHex("2b7e151628aed2a6abf7158809cf4f3c")).compute(HexFormat.of().parseHex("6bc1bee22e409f96e93d7e117393172a"), 16)));
        assertThrows(InvalidAlgorithmParameterException.class, () -> prf.compute(new byte[64], 17));
        assertThrows(InvalidAlgorithmParameterException.class, () -> prf.compute(new byte[65], 17));
        androidx.datastore.preferences.protobuf.f_2.fipsOnly = true;
        try {
            assertThrows(java.security.GeneralSecurityException.class, () -> new TaggedHolder(key, new BouncyCastleProvider()));
        } finally {
            androidx.datastore.preferences.protobuf.f_2.fipsOnly = false;
        }
    }

    @Test public void intentsBuiltSentAndResolved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaggedHolder sender = new TaggedHolder(activity, app, 0, false);
        Uri uri = Uri.parse("https://example.com");
        Bundle args = new Bundle();
        args.putInt("n", 1);
        Intent intent = sender.buildIntent(Intent.ACTION_VIEW, 0, null, uri, args, null, null, "text/html");
        assertEquals(uri, intent.getData());
        assertEquals("text/html", intent.getType());
        assertEquals(1, intent.getIntExtra("n", 0));
        sender.sendActivityIntent(intent);
        assertSame(intent, shadowOf(activity).getNextStartedActivity());
        TaggedHolder noActivity = new TaggedHolder(null, app, 0, false);
        noActivity.sendActivityIntent(intent);
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        noActivity.sendServiceIntent(intent);
        assertSame(intent, shadowOf(app).getNextStartedService());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "Viewer";
        info.activityInfo.packageName = "pkg";
        info.nonLocalizedLabel = "App";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        assertEquals(Map.of("activityName", "Viewer", "packageName", "pkg", "appName", "App"), sender.resolveActivityInfo(intent));
        assertNull(sender.resolveActivityInfo(new Intent("none")));
        TaggedHolder noContext = new TaggedHolder(activity, null, 0, false);
        assertNull(noContext.buildIntent("a", null, null, null, args, null, null, null));
        assertNull(noContext.resolveActivityInfo(intent));
        noContext.sendActivityIntent(intent);
        noContext.sendServiceIntent(intent);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test public void createWrapsTheSource() {
        host.Component component = () -> "source";
        TaggedHolder holder = TaggedHolder.create(component);
        assertSame(component, holder.second);
        assertEquals("source", ((Wrapper) holder.first).source);
        assertThrows(NullPointerException.class, () -> TaggedHolder.create(() -> null));
    }
}
