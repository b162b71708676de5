/*
 * Robolectric tests for the roles TaggedHolder takes in this package: wrapping a secret key under
 * a named key pair, passing biometric results into an auth session, computing CMAC tags two ways,
 * building, sending and resolving intents, and creating a holder from a host component. Each test
 * builds its holder through a different constructor, so the tests share only the application from
 * the Robolectric runtime. The CMAC test sets the static f_2.fipsOnly flag and clears it again at
 * its end, so tests that run later see it cleared.
 */
package app.securestorage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.hardware.biometrics.BiometricPrompt.*;
import android.net.Uri;
import android.os.Bundle;
import androidx.datastore.preferences.protobuf.f_2;
import auth.*;
import java.security.*;
import java.util.*;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import mac.ShortInputFunction;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test public void keyPairWrapsAndUnwraps() throws Exception {
        // The keystore provider is installed before any holder is built so the key pair can be
        // created. The default locale is set to Germany so the next assertion can check that
        // building a holder leaves the default locale unchanged.
        keystore.AndroidKeyStoreProvider.install();
        Locale.setDefault(Locale.GERMANY);
        SecretKeySpec key = new SecretKeySpec(new byte[16], "AES");
        TaggedHolder holder = new TaggedHolder(app);
        assertEquals(Locale.GERMANY, Locale.getDefault());
        // The alias comes from the package name, so a second holder for the same app reaches the
        // same key pair and can unwrap what the first one wrapped.
        assertEquals(app.getPackageName() + ".FlutterSecureStoragePluginKey", holder.first);
        byte[] wrapped = holder.wrap(key);
        assertEquals(key, new TaggedHolder(app).unwrap(wrapped));
        // Once the key pair is deleted, the bytes wrapped earlier must fail to unwrap, which shows
        // that unwrapping needs that stored key.
        holder.deleteKey();
        assertThrows(Exception.class, () -> holder.unwrap(wrapped));
    }

    /**
     * On success the holder passes the session config and the result's cipher to cipherFactory and
     * stores what it returns as storageCipher. A factory that throws must reach the callback's
     * onError with that same exception instead of escaping from onSuccess.
     */
    @Test public void biometricSuccess() throws Exception {
        List<Object> told = new ArrayList<>();
        AuthCallback callback = new AuthCallback() {
            public void onSuccess(Object result) { told.add("ok"); }
            public void onError(Exception e) { told.add(e); }
        };
        AuthSession session = new AuthSession();
        session.config = "cfg";
        session.cipherFactory = (config, cipher) -> config + "/" + cipher.getAlgorithm();
        TaggedHolder holder = new TaggedHolder(callback, session, 0, false);
        AuthenticationResult result = new AuthenticationResult(new CryptoObject(Cipher.getInstance("AES")), 1);
        holder.onSuccess(result);
        assertEquals("cfg/AES", session.storageCipher);
        Exception failure = new Exception();
        session.cipherFactory = (config, cipher) -> { throw failure; };
        holder.onSuccess(result);
        // The callback sees one success and then the failure, in call order.
        assertEquals(List.of("ok", failure), told);
    }

    /**
     * The provider-backed CMAC and the ShortInputFunction path must give equal 16-byte tags for
     * every input length from 0 to 65, a range that spans several 16-byte block boundaries.
     */
    @Test public void cmacPathsAgree() throws Exception {
        byte[] key = new byte[16];
        TaggedHolder cmac = new TaggedHolder(key, new BouncyCastleProvider());
        TaggedHolder prf = new TaggedHolder(new ShortInputFunction(key), cmac, 0, false);
        for (int n = 0; n <= 65; n++) {
            byte[] data = new byte[n];
            Arrays.fill(data, (byte) n);
            assertArrayEquals(cmac.compute(data, 16), prf.compute(data, 16));
        }
        // Asking for 17 output bytes is rejected for 64- and 65-byte inputs.
        for (int n : new int[] {64, 65}) {
            assertThrows(InvalidAlgorithmParameterException.class, () -> prf.compute(new byte[n], 17));
        }
        // With f_2.fipsOnly set, the provider-backed constructor must refuse. The flag is static,
        // so it is cleared afterwards to keep it from leaking into other tests.
        f_2.fipsOnly = true;
        assertThrows(GeneralSecurityException.class, () -> new TaggedHolder(key, new BouncyCastleProvider()));
        f_2.fipsOnly = false;
    }

    @Test public void intents() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // With both an activity and the application present, activities are started through the
        // activity, so the shadow activity records the exact intent.
        TaggedHolder sender = new TaggedHolder(activity, app, 0, false);
        Intent view = sender.buildIntent("v", 0, null, Uri.parse("a:b"), new Bundle(), null, null, "text/html");
        assertEquals("a:b text/html", view.getData() + " " + view.getType());
        assertEquals("x", sender.buildIntent("x", null, null, null, null, null, null, null).getAction());
        sender.sendActivityIntent(view);
        assertSame(view, shadowOf(activity).getNextStartedActivity());
        // Without an activity, the start goes through the application, and the intent is expected
        // to carry exactly FLAG_ACTIVITY_NEW_TASK.
        TaggedHolder appOnly = new TaggedHolder(null, app, 0, false);
        appOnly.sendActivityIntent(view);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(app).getNextStartedActivity().getFlags());
        ComponentName svc = new ComponentName("pkg", "pkg.Svc");
        appOnly.sendServiceIntent(appOnly.buildIntent(null, null, null, null, new Bundle(), "pkg", svc, null));
        assertEquals(svc, shadowOf(app).getNextStartedService().getComponent());
        ResolveInfo info = new ResolveInfo();
        ActivityInfo activityInfo = info.activityInfo = new ActivityInfo();
        activityInfo.name = "Viewer";
        activityInfo.packageName = "pkg";
        info.nonLocalizedLabel = "App";
        // A resolved activity is reported as a map of its name, package and label. An intent with
        // no registered match gives null.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, info);
        assertEquals(Map.of("activityName", "Viewer", "packageName", "pkg", "appName", "App"), sender.resolveActivityInfo(view));
        assertNull(sender.resolveActivityInfo(new Intent("none")));
        // With no application context every call does nothing: buildIntent and resolveActivityInfo
        // return null, and no activity or service is started.
        TaggedHolder none = new TaggedHolder(activity, null, 0, false);
        assertNull(none.buildIntent("a", null, null, null, null, null, null, null));
        assertNull(none.resolveActivityInfo(view));
        none.sendActivityIntent(view);
        none.sendServiceIntent(view);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test public void create() {
        host.Component component = () -> "source";
        TaggedHolder holder = TaggedHolder.create(component);
        // create keeps the component as second and wraps its source as first. A component whose
        // source is null makes create throw NullPointerException.
        assertSame(component, holder.second);
        assertEquals("source", ((Wrapper) holder.first).source);
        assertThrows(NullPointerException.class, () -> TaggedHolder.create(() -> null));
    }
}
