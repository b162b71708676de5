/*
 * Bundles unrelated behaviours into one holder whose two untyped slots, first and second, and an
 * integer kind are set by the constructor; each method casts the slots to the types it needs, so a
 * method only works on an instance built by the matching constructor. The callback methods
 * onSuccess, onFailure and compute switch on kind to choose what they do, such as feeding audio
 * input buffers, finishing completers, reporting surface results, advancing capture requests,
 * clearing encoder tasks or computing an AES-CMAC tag. The Context constructor makes sure an RSA
 * key pair exists in the Android keystore under a per-app alias, and wrap, unwrap and deleteKey
 * then use that alias from first. Other groups share state through the slots: camera and use-case
 * maps guarded by a lock object, an index array with span items, pooled layout records, an image
 * queue whose next image takes a one-shot tag, and intent helpers that need a Context in second.
 */
package app.securestorage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.hardware.biometrics.BiometricPrompt;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsAnimation;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk;
import androidx.camera.video.internal.compat.quirk.ExtraSupportedQualityQuirk;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import audio.AudioCapture;
import audio.AudioDefaults;
import audio.AudioStream;
import audio.DeviceStream;
import audio.PacketInfo;
import audio.SilentStream;
import audio.StreamException;
import audio.Task;

import audiosettings.AudioSettingsBuilder;

import auth.AuthCallback;
import auth.AuthSession;

import camera.AudioProfileInfo;
import camera.CameraDetails;
import camera.EncoderProfileSet;
import camera.ImageAvailableListener;
import camera.ImageQueue;
import camera.ImmutableProfileSet;
import camera.ObservableState;
import camera.ObserverWrapper;
import camera.PendingResult;
import camera.ProfilesProvider;
import camera.SessionConfigCollector;
import camera.SessionSettings;
import camera.StageConfig;
import camera.StateObserver;
import camera.Tags;
import camera.UseCaseConfig;
import camera.UseCaseState;
import camera.VideoProfile;

import cameraimpl.CameraFactory;

import capture.CaptureRequest;
import capture.CaptureRequestHandler;
import capture.RequestError;
import capture.RequestNode;
import capture.RequestState;

import checks.Conditions;

import collection.LongSparseMap;
import collection.Markers;
import collection.SimpleMap;

import compat.FutureResolver;
import compat.OutputSizeSource;

import concurrent.CompletableResult;
import concurrent.Completer;

import encoderinfo.EncoderInfoFactory;

import executors.FutureAdapter;
import executors.HandlerExecutor;

import fontcallback.FontCallback;

import fonts.FontResult;

import futures.DispatchTask;
import futures.ResultCallback;

import graphics.Edges;

import host.Component;

import imageinfo.ImageInfoHolder;

import imagereader.ListenerAdapter;

import imaging.AudioResolver;
import imaging.BackedImageQueue;
import imaging.CameraLookupException;
import imaging.CaptureFailedException;
import imaging.ClosableResource;
import imaging.ImageFrame;
import imaging.QuirkList;
import imaging.RequestCancelledException;
import imaging.SetupException;
import imaging.SurfaceResult;

import insets.InsetsImpl;
import insets.InsetsListener;
import insets.WindowInsetsWrapper;

import listenable.ListenableResult;

import mac.ShortInputFunction;

import metadata.DefaultProvider;

import padding.RelativePadding;

import prf.PseudoRandomFunction;

import profiles.AudioCallback;
import profiles.AudioSpec;
import profiles.ProfileDefaults;

import quirks.QuirkStore;

import recorder.EncoderInfo;
import recorder.EncoderNotFoundException;
import recorder.InputBuffer;
import recorder.RecordingSession;
import recorder.VideoEncoder;
import recorder.VideoEncoderConfig;
import recorder.VideoEncoderConfigs;

import recycler.BoundsCallback;
import recycler.BoundsCheck;
import recycler.ItemBounds;
import recycler.ItemHolder;
import recycler.LayoutRecord;
import recycler.SpanItem;

import registrar.CipherProvider;

import resolution.Resolutions;

import scheduling.SharedExecutors;

import sheet.SheetHolder;

import tagbundle.CaptureInfo;

import util.ValueConsumer;
import util.ValueSupplier;

import videoconfig.VideoConfigs;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * Implements many interfaces at once; which of them an instance can serve depends on its kind and
 * on what its constructor put into first and second, and calling any other one ends in a
 * ClassCastException or NullPointerException.
 */
public class TaggedHolder implements KeyWrapper, ResultCallback, InsetsListener, CipherProvider, ValueSupplier,
        ImageQueue, ObservableState, ProfilesProvider, AuthCallback, PseudoRandomFunction {
    /**
     * Primary slot; for example the key alias String for the keystore methods, the
     * BackedImageQueue for the image-queue methods, the int[] index table for the index methods,
     * or the lock object for the camera map.
     */
    public Object first;
    /**
     * Secondary slot; for example the Context, the LinkedHashMap of use-case states, the observer
     * HashMap, the security Provider, or the pending capture request whose tag goes onto the next
     * image.
     */
    public Object second;
    // Selects which behaviour an instance carries; set by the constructors.
    public final int kind;

    /**
     * Sets only kind; both slots stay null and flag is not kept, so the slots must be filled
     * before any method that reads them is called.
     */
    public TaggedHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Uses the three-argument constructor, which takes second before first, so the component ends
     * up in second and its wrapped source in first, with kind 0.
     */
    public static TaggedHolder create(Component component) {
        return new TaggedHolder(component, Wrapper.wrap(component.getSource()), 0);
    }

    /**
     * The delegate's image is wrapped by toImageProxyResult, which attaches and then clears any
     * tag waiting in second; a null image passes through as null and the tag stays for the next
     * one.
     */
    @Override public ImageFrame acquireLatestImage() {
        return toImageProxyResult(((BackedImageQueue)this.first).acquireLatestImage());
    }

    /**
     * The listener is wrapped in a ListenerAdapter that also holds this holder, so the callbacks
     * it delivers go through this wrapper rather than straight from the delegate queue.
     */
    @Override public void setImageAvailableListener(ImageAvailableListener listener, Executor executor) {
        ((BackedImageQueue)first).setImageAvailableListener(new ListenerAdapter(this, listener, 4), executor);
    }

    /**
     * The result future is built by a FutureResolver that holds this holder and the code 10.
     */
    @Override public ListenableResult fetchData() {
        return FutureAdapter.getFuture(new FutureResolver(this, 10));
    }

    @Override public void close() {
        ((BackedImageQueue)this.first).close();
    }

    /**
     * Goes through getProfilesOrNull, so any extra profiles stored in second win over the
     * provider's own profiles.
     */
    @Override public EncoderProfileSet getProfiles(int quality) {
        return this.getProfilesOrNull(quality);
    }

    @Override public int getImageFormat() {
        return ((BackedImageQueue)this.first).getImageFormat();
    }

    @Override public void clearImageAvailableListener() {
        ((BackedImageQueue)this.first).clearImageAvailableListener();
    }

    @Override public int getHeight() {
        return ((BackedImageQueue)this.first).getHeight();
    }

    @Override public Surface getSurface() {
        return ((BackedImageQueue)this.first).getSurface();
    }

    @Override public int getWidth() {
        return ((BackedImageQueue)this.first).getWidth();
    }

    /**
     * True only when the combined lookup finds a profile set, so an extra profile added by the
     * kind-23 constructor counts even if the provider has none for that quality.
     */
    @Override public boolean hasProfiles(int quality) {
        return this.getProfilesOrNull(quality) != null;
    }

    @Override public int getMaxImages() {
        return ((BackedImageQueue)this.first).getMaxImages();
    }

    @Override public ImageFrame acquireNextImage() {
        return toImageProxyResult(((BackedImageQueue)first).acquireNextImage());
    }

    @Override public Cipher getCipher(Context context) {
        return null;
    }

    /**
     * Forwards the error unchanged to the AuthCallback held in first.
     */
    @Override public void onError(Exception e) {
        ((AuthCallback)this.first).onError(e);
    }

    /**
     * Builds an RSA cipher with PKCS#1 padding from a provider chosen by name; getInstance throws
     * NoSuchProviderException if no provider of that name is installed.
     */
    public Cipher getRsaCipher()
            throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        return Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
    }

    /**
     * With null as the parameter spec, Cipher.init falls back to the provider's defaults for both
     * wrap and unwrap.
     */
    public AlgorithmParameterSpec getSpecOrNull() {
        return null;
    }

    /**
     * Loads the keystore, takes the private key under the alias in first and uses it to unwrap the
     * bytes into an AES secret key; the bytes must come from wrap with the matching public key.
     */
    @Override public Key unwrap(byte[] wrappedKeyBytes) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A keystore must be loaded before any entry can be read; the Android keystore takes null
        // here.
        keyStore.load(null);

        // Asks for the key with no password; a missing alias gives null and is reported with the
        // alias in the message.
        Key key = keyStore.getKey((String) this.first, null);
        if (key == null) {
            throw new Exception("No key found under alias: " + this.first);
        }
        if (!(key instanceof PrivateKey)) {
            throw new Exception("Not an instance of a PrivateKey");
        }

        Cipher cipher = this.getRsaCipher();
        cipher.init(Cipher.UNWRAP_MODE, key, this.getSpecOrNull());
        // The unwrapped bytes are labelled as an AES secret key whatever they hold, so callers
        // must only pass data made by wrap from an AES key.
        return cipher.unwrap(wrappedKeyBytes, "AES", Cipher.SECRET_KEY);
    }

    /**
     * Registers a listener under the lock on the observer map in second; registering the same
     * listener again replaces its wrapper rather than adding a second entry.
     */
    @Override public void addObserver(Executor executor, StateObserver listener) {
        HashMap<StateObserver, ObserverWrapper> observers = (HashMap<StateObserver, ObserverWrapper>) this.second;
        synchronized (observers) {
            final ObserverWrapper oldWrapper = observers.get(listener);
            // Turning off the old wrapper's active flag lets it tell that it has been replaced, so
            // only the newest wrapper for a listener stays active.
            if (oldWrapper != null) {
                // Unset old listener
                oldWrapper.active.set(false);
            }
            final ObserverWrapper newWrapper = new ObserverWrapper(executor, listener);
            observers.put(listener, newWrapper);
            // The old and new wrappers are handed to a task on the shared background executor; the
            // task is submitted inside the lock, so submissions follow the same order as the map
            // updates.
            SharedExecutors.background().execute(new androidx.fragment.app.d_2(this, oldWrapper, newWrapper, 9));
        }
    }

    /**
     * Kind 7 computes an AES-CMAC tag with the key in first and the Provider in second; every
     * other kind picks one of two delegates by the input's length.
     */
    @Override public byte[] compute(byte[] data, int outputLengthInBytes) throws GeneralSecurityException {
        switch(kind){
            case 7:
                // A CMAC tag over AES is 16 bytes long, so a longer output cannot be cut from it
                // and is rejected up front.
                if (outputLengthInBytes > 16) {
                    throw new InvalidAlgorithmParameterException(
                            "outputLength must not be larger than 16");
                }
                // A new Mac is created and initialised on every call, so no Mac state is kept
                // between calls.
                Mac aesCmac = Mac.getInstance("AESCMAC", (Provider) second);
                aesCmac.init((SecretKeySpec)first);
                byte[] res = aesCmac.doFinal(data);
                // A shorter request is served by truncation; asking for 10 bytes returns the first
                // 10 bytes of the 16-byte tag, and asking for 16 returns the tag itself.
                if (outputLengthInBytes != res.length) {
                    return Arrays.copyOf(res, outputLengthInBytes);
                }
                return res;
            default:
                // Inputs of up to 64 bytes go to the ShortInputFunction in first and longer ones
                // to the TaggedHolder in second; a 64-byte input uses first and a 65-byte input
                // uses second.
                return data.length <= 64
                        ? ((ShortInputFunction)this.first).compute(data, outputLengthInBytes)
                        : ((TaggedHolder)this.second).compute(data, outputLengthInBytes);
        }

    }


    /**
     * Wraps an AES key with the RSA public key taken from the certificate under the alias in
     * first, so the result can only be opened by unwrap with the matching private key.
     */
    @Override
    public byte[] wrap(SecretKeySpec key) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);

        // The public key is read from the stored certificate; a missing certificate stops the wrap
        // before any cipher is made.
        Certificate cert = keyStore.getCertificate((String) first);
        if (cert == null) {
            throw new Exception("No certificate found under alias: " + first);
        }

        PublicKey publicKey = cert.getPublicKey();
        if (publicKey == null) {
            throw new Exception("No key found under alias: " + first);
        }

        Cipher cipher = getRsaCipher();
        cipher.init(Cipher.WRAP_MODE, publicKey, getSpecOrNull());
        return cipher.wrap(key);
    }

    /**
     * Removes the entry under the alias in first; after that, wrap and unwrap throw until a new
     * key pair is generated, which the Context constructor does when it finds no key.
     */
    @Override public void deleteKey() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        keyStore.deleteEntry((String)first);
    }

    /**
     * Drops a listener under the same lock used by addObserver; a listener that was never
     * registered leaves the map unchanged and schedules nothing.
     */
    @Override public void removeObserver(StateObserver listener) {
        HashMap<StateObserver, ObserverWrapper> observers = (HashMap<StateObserver, ObserverWrapper>) this.second;
        synchronized (observers) {
            final ObserverWrapper wrapper = observers.remove(listener);
            if (wrapper != null) {
                // The wrapper is marked inactive before the background task runs, so it stops
                // delivering updates even if the task runs later.
                wrapper.active.set(false);
                SharedExecutors.background().execute(new Task(this, wrapper, 29));
            }
        }
    }

    /**
     * Runs when a future succeeds; kind picks which work this holder was created to continue.
     */
    @Override public void onSuccess(Object result) {
        switch (kind) {
            // Kind 4 fills an audio input buffer: result is the InputBuffer, second is the
            // AudioCapture and first is the buffer provider that was current when the buffer was
            // requested.
            case 4: {
                InputBuffer buffer = (InputBuffer) result;
                AudioCapture source = (AudioCapture) this.second;
                boolean started = source.started;
                SilentStream silentStream = source.silentStream;
                AudioStream stream = silentStream;
                DeviceStream deviceStream = source.audioStream;
                // A buffer is only filled while capture is started and first is still the
                // capture's current provider; a buffer from an older provider is cancelled so it
                // is never submitted.
                if (started && source.bufferProvider == first) {
                    boolean retrying = source.inSilentFallback;
                    // While capture is in silent fallback, restarting the device stream is tried
                    // again once retryIntervalNanos has passed since the last try; with a 1 s
                    // interval and the last try at t = 0, a callback at t = 0.5 s skips the retry
                    // and one at t = 1.2 s runs it.
                    if (retrying) {
                        Conditions.checkState(null, source.retryStartNanos > 0L);
                        if (System.nanoTime() - source.retryStartNanos >= source.retryIntervalNanos) {
                            Conditions.checkState(null, source.inSilentFallback);
                            try {
                                // On success the silent stream is released and fallback ends; on
                                // failure the retry time is reset, so the next try waits a full
                                // interval again.
                                deviceStream.start();
                                android.support.v4.media.session.b_2.j("AudioSource",
                                        "Retry start AudioStream succeed");
                                silentStream.release();
                                silentStream.active.set(false);
                                source.inSilentFallback = false;
                            } catch (StreamException e) {
                                android.support.v4.media.session.b_2.J("AudioSource",
                                        "Retry start AudioStream failed", e);
                                source.retryStartNanos = System.nanoTime();
                            }
                        }
                    }
                    // The stream is chosen after the retry, so a device stream restarted in this
                    // same callback is read right away.
                    if (!source.inSilentFallback) {
                        stream = deviceStream;
                    }
                    // A buffer already submitted or cancelled must not be written, so this is
                    // checked before reading into it.
                    if (buffer.terminated.get()) {
                        throw new IllegalStateException("The buffer is submitted or canceled.");
                    }
                    ByteBuffer byteBuffer = buffer.byteBuffer;
                    // The stream reads into the buffer from its current position and reports the
                    // byte count and a timestamp in nanoseconds.
                    PacketInfo packet = stream.read(byteBuffer);
                    int size = packet.sizeInBytes;
                    long timestampNs = packet.timestampNs;
                    if (size > 0) {
                        // When muted, the bytes just read are overwritten with zeros and the
                        // position is moved back, so the buffer still covers the same range but
                        // carries silence.
                        if (source.muted) {
                            // Overwrite the read data with silence.
                            byte[] zeroBytes = source.zeroBytes;
                            // The zero array is only reallocated when it is missing or too short;
                            // after a 2048-byte read, a 4096-byte read allocates a new 4096-byte
                            // array, while a later 1024-byte read reuses it.
                            if (zeroBytes == null || zeroBytes.length < size) {
                                source.zeroBytes = new byte[size];
                            }
                            int position = byteBuffer.position();
                            byteBuffer.put(source.zeroBytes, 0, size);
                            ((Buffer) byteBuffer).limit(byteBuffer.position()).position(position);
                        }
                        Executor executor = source.callbackExecutor;
                        // The amplitude is only updated when a callback executor is set and the
                        // timestamp has moved by at least 200 since the last update; otherwise the
                        // earlier amplitude is kept.
                        if (executor != null && timestampNs - source.lastAmplitudeTimeNs >= 200L) {
                            source.lastAmplitudeTimeNs = timestampNs;
                            AudioCallback callback = source.callback;
                            // Only 16-bit PCM is measured; the short view starts at the buffer's
                            // position and reading it does not move the byte buffer.
                            if (source.audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
                                // Peak amplitude of 16-bit samples, scaled to 0..1.
                                ShortBuffer samples = byteBuffer.asShortBuffer();
                                double max = 0.0;
                                while (samples.hasRemaining()) {
                                    max = Math.max(max, Math.abs(samples.get()));
                                }
                                // The peak absolute sample is divided by Short.MAX_VALUE; a peak
                                // of 16384 gives about 0.5.
                                source.amplitude = max / Short.MAX_VALUE;
                                if (callback != null) {
                                    executor.execute(new Task(source, callback));
                                }
                            }
                        }
                        ((Buffer) byteBuffer).limit(byteBuffer.position() + size);
                        // The presentation time is the read timestamp in microseconds; a negative
                        // value fails the argument check before the buffer is touched.
                        long timestampUs = TimeUnit.NANOSECONDS.toMicros(timestampNs);
                        if (buffer.terminated.get()) {
                            throw new IllegalStateException("The buffer is submitted or canceled.");
                        }
                        Conditions.checkArgument(timestampUs >= 0L);
                        buffer.presentationTimeUs = timestampUs;
                        // Submitting hands the filled buffer on; the terminated check just before
                        // it keeps a buffer cancelled while reading from being submitted.
                        buffer.submit();
                    } else {
                        // A read of zero or fewer bytes is logged and the buffer is cancelled
                        // rather than submitted.
                        android.support.v4.media.session.b_2.I("AudioSource",
                                "Unable to read data from AudioStream.");
                        buffer.cancel();
                    }
                    // The next buffer is requested after a submit and after a failed read alike,
                    // so reading goes on; only a stale or stopped capture ends the loop.
                    source.requestNextBuffer();
                } else {
                    buffer.cancel();
                }
                return;
            }
            // Kind 9 completes the Completer in first with null; checkState fails if it had
            // already been set.
            case 9:
                Conditions.checkState(null, ((Completer) first).set(null));
                return;
            // Kind 10 reports the surface with result code 0 to the consumer in first.
            case 10: {
                ValueConsumer consumer = (ValueConsumer) first;
                Surface surface = (Surface) second;
                consumer.accept(new SurfaceResult(0, surface));
                return;
            }
            case 13:
                return;
            // Kind 15 moves on to the next capture request once the current one has been
            // submitted.
            case 15:
                ((CaptureRequestHandler) second).owner.issueNextRequest();
                return;
            // Kind 16 removes the finished task in first from the encoder's pending set.
            case 16:
                ((RecordingSession) second).encoder.pendingTasks.remove(first);
                return;
            default: {
                // The storage cipher is built from the cipher in the authenticated CryptoObject.
                // Any exception here is caught and passed to onError instead of onSuccess.
                BiometricPrompt.AuthenticationResult authResult = (BiometricPrompt.AuthenticationResult) result;
                AuthCallback callback = (AuthCallback) first;
                try {
                    AuthSession session = (AuthSession) second;
                    // The CryptoObject's cipher is the one the user's authentication unlocked, so
                    // the storage cipher can only be built after this callback.
                    session.storageCipher = session.cipherFactory.create(session.config,
                            authResult.getCryptoObject().getCipher());
                    Log.d("FlutterSecureStorage", "Biometric authentication succeeded");
                } catch (Exception e) {
                    Log.e("FlutterSecureStorage", "Failed to initialize storage cipher after authentication", e);
                    callback.onError(e);
                    return;
                }
                // Success is reported only after the storage cipher has been assigned, so the
                // callback can use it right away.
                callback.onSuccess(null);
                return;
            }
        }
    }

    /**
     * Runs when a future fails; kind picks the same cases as onSuccess.
     */
    @Override public void onFailure(Throwable t) {
        switch(kind){
            case 4:
                AudioCapture capture = (AudioCapture)this.second;
                // Failures for a provider that has since been replaced are ignored.
                if (capture.bufferProvider == first) {
                    android.support.v4.media.session.b_2.j("AudioSource", "Unable to get input buffer, the BufferProvider could be " +
                            "transitioning to INACTIVE state.");

                    // IllegalStateException is treated as the provider changing state and is only
                    // logged; any other failure goes to the error callback, but only when both the
                    // executor and the callback are set.
                    if (!(t instanceof IllegalStateException)) {
                        Executor executor = capture.callbackExecutor;
                        AudioCallback errorListener = capture.callback;
                        if (executor != null && errorListener != null) {
                            executor.execute(new Task(errorListener, t, 0));
                        }
                    }
                }
                return;
            case 9:
                // A cancellation cancels the CompletableResult in second; any other failure still
                // completes the Completer with null, so its waiters are not left hanging.
                if (t instanceof RequestCancelledException) {
                    Conditions.checkState(null, ((CompletableResult) this.second).cancel(false));
                } else {
                    Conditions.checkState(null, ((Completer) this.first).set(null));
                }
                return;
            case 10: {
                // Any failure other than cancellation fails the state check; a cancellation
                // reports the surface with result code 1.
                boolean cancelled = t instanceof RequestCancelledException;
                Conditions.checkState("Camera surface session should only fail with request cancellation. Instead failed due to:\n"
                        + t, cancelled);
                ValueConsumer consumer = (ValueConsumer) this.first;
                Surface surface = (Surface) this.second;
                consumer.accept(new SurfaceResult(1, surface));
                return;
            }
            case 13: {
                android.support.v4.media.session.b_2.f();
                CaptureRequest request = (CaptureRequest) this.first;
                RequestNode node = (RequestNode) this.second;
                // Only the request that is still current is cleared; a late failure for an older
                // request leaves the newer one in place.
                if (request == node.currentRequest) {
                    android.support.v4.media.session.b_2.I("CaptureNode",
                            "request aborted, id=" + node.currentRequest.requestId);
                    TaggedHolder holder = node.pendingHolder;
                    if (holder != null) {
                        // Clearing second on the node's pending holder drops its waiting tag, so
                        // toImageProxyResult gives the next image empty tags.
                        holder.second = null;
                    }
                    node.currentRequest = null;
                }
                return;
            }
            case 15:
                // first is another TaggedHolder whose first is the list of pending results and
                // whose second is the request's state.
                TaggedHolder request = ((TaggedHolder)this.first);
                CaptureRequestHandler handler = (CaptureRequestHandler)this.second;
                // Aborted requests report nothing and do not start the next request.
                if (!((RequestState)request.second).aborted) {
                    // The error is tagged with the id of the first pending result; failures that
                    // are not CaptureFailedException are wrapped in one with a fixed message.
                    int requestId = ((PendingResult)((ArrayList)request.first).get(0)).getId();
                    if (t instanceof CaptureFailedException) {
                        RequestNode node = handler.node;
                        CaptureFailedException exception = (CaptureFailedException) t;
                        RequestError error = new RequestError(requestId, exception);
                        android.support.v4.media.session.b_2.f();
                        node.inputEdge.errorConsumer.accept(error);
                    } else {
                        RequestNode node = handler.node;
                        CaptureFailedException exception = new CaptureFailedException("Failed to submit capture request", t);
                        RequestError error = new RequestError(requestId, exception);
                        android.support.v4.media.session.b_2.f();
                        node.inputEdge.errorConsumer.accept(error);
                    }
                    // The next request is issued after the error is sent, so one failed request
                    // does not stop the queue.
                    handler.owner.issueNextRequest();
                }
                return;
            default:
                // The failed task is taken out of the pending set before the error is handled;
                // codec errors go to handleError with code 1 and all other errors with code 0.
                VideoEncoder encoder = ((RecordingSession)this.second).encoder;
                encoder.pendingTasks.remove(this.first);
                if (t instanceof MediaCodec.CodecException) {
                    encoder.handleError(1, t.getMessage(), t);
                } else {
                    encoder.handleError(0, t.getMessage(), t);
                }
        }
    }


    /**
     * Builds audio settings from the AudioSpec in first and the AudioProfileInfo in second; format
     * and bit depth come from the spec alone.
     */
    @Override public Object get() {
        AudioSpec spec = (AudioSpec) first;
        int audioFormat = AudioResolver.resolveAudioFormat(spec);
        int bitDepth = AudioResolver.resolveBitDepth(spec);

        int channels = spec.channelCount;
        Range sampleRateRange = spec.sampleRateRange;
        AudioProfileInfo audioProfile = (AudioProfileInfo) second;
        int profileChannels = audioProfile.channels;
        // A channel count of -1 in the spec means unset, so the profile's count is used; any other
        // value overrides the profile.
        if (channels == -1) {
            android.support.v4.media.session.b_2.j(
                    "AudioSrcAdPrflRslvr", "Resolved AUDIO channel count from AudioProfile: " + profileChannels);
            channels = profileChannels;
        } else {
            android.support.v4.media.session.b_2.j(
                    "AudioSrcAdPrflRslvr", "Media spec AUDIO channel count overrides AudioProfile "
                            + "[AudioProfile channel count: " + profileChannels + ", "
                            + "Resolved Channel Count: " + channels + "]");
        }

        int profileRate = audioProfile.sampleRate;
        // The sample rate is picked within the spec's range for the chosen channel count and bit
        // depth, with the profile's rate as the preferred value.
        int sampleRate = AudioResolver.resolveSampleRate(sampleRateRange, channels, bitDepth, profileRate);

        android.support.v4.media.session.b_2.j(
                "AudioSrcAdPrflRslvr", "Using resolved AUDIO sample rate or nearest supported from "
                        + "AudioProfile: " + sampleRate + "Hz. [AudioProfile sample rate: " + profileRate + "Hz]");

        List defaultSources = AudioDefaults.SUPPORTED_SOURCES;
        AudioSettingsBuilder builder = new AudioSettingsBuilder(1, false);
        Integer unset = -1;
        builder.audioFormat = unset;
        builder.sampleRate = unset;
        builder.channelCount = unset;
        builder.bitDepth = unset;
        builder.audioFormat = audioFormat;
        builder.bitDepth = bitDepth;
        builder.channelCount = channels;
        builder.sampleRate = sampleRate;
        return builder.build();
    }

    /**
     * Recomputes a bottom sheet view's padding and margins from the initial padding in second and
     * the current insets; the sheet behavior comes from the SheetHolder in first.
     */
    @Override
    public WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper windowInsets) {
        SheetHolder holder = (SheetHolder) first;
        RelativePadding initialPadding = (RelativePadding) second;
        int start = initialPadding.start;
        int end = initialPadding.end;
        int bottom = initialPadding.bottom;
        InsetsImpl impl = windowInsets.impl;
        // Two inset sets are read with two type masks; the first supplies the edges used for
        // padding and margins, the second only its bottom edge.
        Edges systemInsets = impl.getInsets(519);
        Edges gestureInsets = impl.getInsets(32);
        BottomSheetBehavior behavior = (BottomSheetBehavior) holder.value;
        int insetTop = systemInsets.top;
        int insetRight = systemInsets.right;
        int insetLeft = systemInsets.left;
        behavior.w = insetTop;
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        boolean bottomFromInsets = behavior.o;
        // When o is set, the bottom padding becomes the bottom inset plus the initial bottom
        // padding; with 48 and 16 that is 64.
        if (bottomFromInsets) {
            paddingBottom = (behavior.v = windowInsets.getBottomInset()) + bottom;
        }
        // Left and right padding use the initial start and end padding swapped under right-to-left
        // layout; in left-to-right with start 16 and a left inset of 24 the left padding is 40,
        // and with the flag off the current padding is kept.
        int left = behavior.p ? (rtl ? end : start) + insetLeft : paddingLeft;
        int right = behavior.q ? (rtl ? start : end) + insetRight : paddingRight;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean marginsChanged;
        // Each margin is only written when its flag is set and the value differs, and
        // setLayoutParams is called once at the end only if something changed, which avoids
        // needless layout passes.
        if (behavior.s && layoutParams.leftMargin != insetLeft) {
            layoutParams.leftMargin = insetLeft;
            marginsChanged = true;
        } else {
            marginsChanged = false;
        }
        if (behavior.t && layoutParams.rightMargin != insetRight) {
            layoutParams.rightMargin = insetRight;
            marginsChanged = true;
        }
        if (behavior.u) {
            int topMargin = layoutParams.topMargin;
            int top = systemInsets.top;
            if (topMargin != top) {
                layoutParams.topMargin = top;
                marginsChanged = true;
            }
        }
        if (marginsChanged) {
            view.setLayoutParams(layoutParams);
        }
        // Padding is applied on every call and the top padding is kept as it is.
        view.setPadding(left, view.getPaddingTop(), right, paddingBottom);
        boolean trackGestures = holder.enabled;
        if (trackGestures) {
            behavior.m = gestureInsets.bottom;
        }
        // The insets are always returned unconsumed; I() is only called when bottom padding or
        // gesture insets were taken from them.
        if (!bottomFromInsets && !trackGestures) {
            return windowInsets;
        }
        behavior.I();
        return windowInsets;
    }

    /**
     * Get the activity info for the matching Intent filter
     *
     * @return Map of
     * activityName - Class name of the activity to launch
     * packageName - Package name of the activity to launch
     * appName - The user facing name of the activity
     */

    public HashMap resolveActivityInfo(Intent intent) {
        // Returns null both when no Context is set and when nothing matches; MATCH_DEFAULT_ONLY
        // only considers activities that accept the default category.
        Context context = (Context) this.second;
        if (context == null) {
            Log.wtf("IntentSender", "Trying to resolve an activity before the applicationContext was initialized.");
            return null;
        }
        PackageManager manager = context.getPackageManager();
        ResolveInfo resolved = manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        HashMap<Object, Object> activityInfo = null;
        if (resolved != null) {
            activityInfo = new HashMap<Object, Object>();
            activityInfo.put("activityName", resolved.activityInfo.name);
            activityInfo.put("packageName", resolved.activityInfo.packageName);
            // The label is a CharSequence loaded through the package manager, not a String.
            activityInfo.put("appName", resolved.loadLabel(manager));
        }
        return activityInfo;
    }


    /**
     * Adds every camera the factory reports, under the lock object in first that getCameras also
     * uses.
     */
    public void addCameras(CameraFactory input) throws SetupException {
        synchronized (this.first) {
            try {
                // Copying the ids into a LinkedHashSet keeps their order and drops repeats; an id
                // already in the map has its camera replaced.
                LinkedHashSet<String> cameraIds = new LinkedHashSet<String>(input.availableIds);
                for (String cameraId : cameraIds) {
                    android.support.v4.media.session.b_2.j("CameraRepository",
                            "Added camera: " + cameraId);
                    ((LinkedHashMap) this.second).put(cameraId, input.getCamera(cameraId));
                }
            } catch (CameraLookupException e) {
                // A failed lookup is rethrown as SetupException, and cameras added before it stay
                // in the map.
                throw new SetupException(e);
            }
        }
    }

    public void clearSparseArray() {
        ((SparseIntArray)this.first).clear();
    }

    /**
     * Returns true if the use case with the given id is in the attached state.
     */
    public boolean isUseCaseActive(
            String useCaseId) {
        // An id that was never added counts as not attached rather than failing.
        LinkedHashMap states = (LinkedHashMap) this.second;
        if (!states.containsKey(useCaseId)) {
            return false;
        }
        return ((UseCaseState) states.get(useCaseId)).attached;
    }

    /**
     * Collects the session settings of every attached use case in the order they were added and
     * logs their ids with the camera id from first.
     */
    public SessionConfigCollector collectAttachedSessions() {
        SessionConfigCollector collector = new SessionConfigCollector();
        ArrayList<String> useCaseIds = new ArrayList<>();
        for (Map.Entry<String, UseCaseState> entry : ((LinkedHashMap<String, UseCaseState>) second).entrySet()) {
            UseCaseState state = entry.getValue();
            if (state.attached) {
                collector.add(state.sessionSettings);
                useCaseIds.add(entry.getKey());
            }
        }
        android.support.v4.media.session.b_2.j("UseCaseAttachState",
                "All use case: " + useCaseIds + " for camera: " + first);
        return collector;
    }

    /**
     * Returns a read-only view of a new list, so later changes to the state map do not show up in
     * it.
     */
    public Collection getAttachedSessionSettings() {
        ArrayList list = new ArrayList<>();
        for (Map.Entry<String, UseCaseState> entry : ((LinkedHashMap<String, UseCaseState>) second).entrySet()) {
            if (entry.getValue().attached) {
                list.add(entry.getValue().sessionSettings);
            }
        }
        return Collections.unmodifiableCollection(list);
    }

    public Collection getAttachedUseCaseConfigs() {
        ArrayList list = new ArrayList<>();
        for (Map.Entry<String, UseCaseState> entry : ((LinkedHashMap<String, UseCaseState>) second).entrySet()) {
            if (entry.getValue().attached) {
                list.add(entry.getValue().useCaseConfig);
            }
        }
        return Collections.unmodifiableCollection(list);
    }

    /**
     * Copies the cameras under the lock so the copy cannot see a half-done addCameras.
     */
    public LinkedHashSet getCameras() {
        synchronized (first) {
            return new LinkedHashSet<>(((LinkedHashMap) second).values());
        }
    }

    /**
     * A quality found in the extra map from the kind-23 constructor wins, even over a provider
     * profile; otherwise the provider in first is asked, which may return null.
     */
    public EncoderProfileSet getProfilesOrNull(int quality) {
        HashMap extraProfiles = (HashMap) second;
        if (extraProfiles != null && extraProfiles.containsKey(quality)) {
            return (EncoderProfileSet) extraProfiles.get(quality);
        }
        return ((ProfilesProvider) first).getProfiles(quality);
    }

    /**
     * Walks children from fromIndex towards toIndex, not including toIndex, reusing the
     * BoundsCheck in second; the first child that matches preferredFlags is returned at once.
     */
    public View findViewInBounds(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        BoundsCheck check = (BoundsCheck) second;
        BoundsCallback callback = (BoundsCallback) first;
        int parentStart = callback.getParentStart();
        int parentEnd = callback.getParentEnd();
        int step = toIndex > fromIndex ? 1 : -1;
        View acceptableMatch = null;
        // Equal indices give no iterations and null; a flag set of zero is skipped.
        for (; fromIndex != toIndex; fromIndex += step) {
            View child = callback.layout.getChildAt(fromIndex);
            int childStart = callback.getChildStart(child);
            int childEnd = callback.getChildEnd(child);
            check.parentStart = parentStart;
            check.parentEnd = parentEnd;
            check.childStart = childStart;
            check.childEnd = childEnd;
            if (preferredFlags != 0) {
                check.flags = preferredFlags;
                if (check.matches()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                check.flags = acceptableFlags;
                if (check.matches()) {
                    // Acceptable matches keep being overwritten, so the last one seen wins; from 0
                    // to 5 with acceptable matches at 1 and 3 and no preferred match, the result
                    // is the child at 3.
                    acceptableMatch = child;
                }
            }
        }
        return acceptableMatch;
    }

    /**
     * Tests one view against the parent's bounds with a fixed flag set, using the same shared
     * BoundsCheck.
     */
    public boolean isViewVisible(final View itemView) {
        final BoundsCallback callback = (BoundsCallback)first;
        BoundsCheck check = (BoundsCheck)second;
        int parentStart = callback.getParentStart();
        int parentEnd = callback.getParentEnd();
        int viewStart = callback.getChildStart(itemView);
        int viewEnd = callback.getChildEnd(itemView);
        check.parentStart = parentStart;
        check.parentEnd = parentEnd;
        check.childStart = viewStart;
        check.childEnd = viewEnd;
        check.flags = 24579;
        return check.matches();
    }

    /**
     * Counts groups by adding one span at a time and closing a group when it reaches spanCount;
     * with 5 spans and a spanCount of 2, groups close at spans 2 and 4, one span is left over and
     * the result is 2.
     */
    public static int countGroups(int spans, int spanCount) {
        int groupCount = 0;
        int groupSpans = 0;
        for (int i = 0; i < spans; i++) {
            if (++groupSpans == spanCount) {
                groupCount++;
                groupSpans = 0;
            } else if (groupSpans > spanCount) {
                groupCount++;
                groupSpans = 1;
            }
        }
        return groupSpans + 1 > spanCount ? groupCount + 1 : groupCount;
    }

    /**
     * Creates a {@link KeyGenParameterSpec} for the key generation.
     */
    public KeyGenParameterSpec buildKeyParameterSpec(Calendar start, Calendar end) {
        // The alias in first names the key entry and the certificate subject; the certificate is
        // valid from start to end with serial number 1.
        String alias = (String) first;
        return new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setCertificateSubject(new X500Principal("CN=" + alias))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setCertificateSerialNumber(BigInteger.ONE)
                .setCertificateNotBefore(start.getTime())
                .setCertificateNotAfter(end.getTime())
                .build();
    }

    /**
     * Inserts a gap in indexes.
     *
     * <p>This translates all indexes equal to {@code fromIndex} or greater
     * and adds {@code -1} for indices in the gap.
     *
     * @param fromIndex inclusive start index to translate
     * @param length of the gap
     */
    public void insertIndexes(int fromIndex, int length) {
        // Does nothing when there is no table yet or fromIndex lies past its end.
        int[] indexes = (int[]) first;
        if (indexes == null || fromIndex >= indexes.length) {
            return;
        }
        // Inserting 2 at index 3 in a 10-slot table moves slots 3 to 7 to 5 to 9, sets slots 3 and
        // 4 to -1 and drops the old slots 8 and 9.
        final int toIndex = fromIndex + length;
        // The table may be replaced while growing, so it is read again from first after this call.
        ensureIndexCapacity(toIndex);
        int[] grown = (int[]) first;
        System.arraycopy(
                grown,
                fromIndex,
                grown,
                toIndex,
                grown.length - fromIndex - length);
        Arrays.fill(grown, fromIndex, toIndex, -1);
        List items = (ArrayList) second;
        if (items != null) {
            // Span items at or after fromIndex move by the same length so they keep pointing at
            // the same entries.
            for (int i = items.size() - 1; i >= 0; i--) {
                SpanItem item = (SpanItem) items.get(i);
                if (item.position >= fromIndex) {
                    item.position += length;
                }
            }
        }
    }

    /**
     * Resets the translations to initial state.
     */
    public void resetIndexes() {
        // Every slot becomes -1, meaning not translated, and the span item list is dropped.
        int[] indexes = (int[]) first;
        if (indexes != null) {
            Arrays.fill(indexes, -1);
        }
        second = null;
    }

    /**
     * Makes sure the table has a slot for index, filling all new slots with -1.
     */
    public void ensureIndexCapacity(int index) {
        int[] indexes = (int[]) first;
        if (indexes == null) {
            // A new table gets max(index, 10) + 1 slots, so index 4 gives 11 and index 25 gives
            // 26.
            int[] created = new int[Math.max(index, 10) + 1];
            first = created;
            Arrays.fill(created, -1);
            return;
        }
        if (index >= indexes.length) {
            // Double the size until the index fits.
            int length = indexes.length;
            // An existing table doubles until the index fits; an 11-slot table asked for index 30
            // grows to 22 and then 44.
            while (length <= index) {
                length *= 2;
            }
            int[] grown = new int[length];
            first = grown;
            System.arraycopy(indexes, 0, grown, 0, indexes.length);
            Arrays.fill(grown, indexes.length, grown.length, -1);
        }
    }

    /**
     * Wraps a frame from the delegate queue and attaches the tag of the pending request in second,
     * if any.
     */
    ClosableResource toImageProxyResult(ImageFrame delegateResult) {
        if (delegateResult == null) {
            return null;
        }
        Tags resultProperties;
        if (second == null) {
            resultProperties = Tags.EMPTY;
        } else {
            CaptureRequest request = (CaptureRequest) second;
            // Only the first tag value of the request is used, under the request's tag key.
            Pair pair = new Pair<>(request.tagKey, request.tagValues.get(0));
            ArrayMap map = new ArrayMap<>();
            map.put(pair.first, pair.second);
            resultProperties = new Tags(map);
        }
        // The tag is used once: clearing it means only the next image after it was set carries it,
        // and later images get empty tags.
        second = null;
        return new ClosableResource(delegateResult,
                new Size(delegateResult.getWidth(), delegateResult.getHeight()),
                new ImageInfoHolder(new CaptureInfo(null, resultProperties,
                        delegateResult.getImageInfo().getTimestamp())));
    }

    /**
     * Removing 2 at index 3 from a 10-slot table moves slots 5 to 9 down to 3 to 7 and sets the
     * last two slots to -1.
     */
    public void removeIndexes(int fromIndex, int length) {
        int[] indexes = (int[]) first;
        if (indexes == null || fromIndex >= indexes.length) {
            return;
        }
        final int oldEnd = fromIndex + length;
        ensureIndexCapacity(oldEnd);
        int[] grown = (int[]) first;
        System.arraycopy(
                grown,
                oldEnd,
                grown,
                fromIndex,
                grown.length - fromIndex - length);
        Arrays.fill(grown, grown.length - length, grown.length, -1);
        List items = (ArrayList) second;
        if (items != null) {
            for (int i = items.size() - 1; i >= 0; i--) {
                SpanItem item = (SpanItem) items.get(i);
                // Span items inside the removed range are dropped, and items after it move down by
                // length.
                if (item.position >= fromIndex) {
                    if (item.position < oldEnd) {
                        items.remove(i);
                    } else {
                        item.position -= length;
                    }
                }
            }
        }
    }


    /**
     * Status 0 sends the typeface to the callback; any other status goes to the callback with the
     * status code, and both are posted through the HandlerExecutor in second.
     */
    public void dispatchFontResult(FontResult font) {
        HandlerExecutor executor = (HandlerExecutor) this.second;
        FontCallback callback = (FontCallback) this.first;
        int status = font.status;
        switch(status){
            case 0:
                executor.execute(new DispatchTask(callback, font.typeface, 1));
                return;
            default:
                executor.execute(new com.google.android.material.datepicker.g_2(callback, status, 1));
        }
    }

    /**
     * Clears one flag from the holder's layout record and returns the bounds it guarded: flag 4
     * returns the pre-layout bounds and flag 8 the post-layout bounds.
     */
    public ItemBounds removeCallbackFlag(ItemHolder viewHolder, int flag) {
        SimpleMap records = (SimpleMap) first;
        int index = records.indexOfKey(viewHolder);
        if (index >= 0) {
            LayoutRecord info = (LayoutRecord) records.valueAt(index);
            if (info != null) {
                // A missing record or a flag that is not set returns null without changes, so only
                // a set flag other than 4 or 8 reaches the exception.
                if ( (info.flags & flag) != 0) {
                    info.flags &= ~flag;
                    final ItemBounds result;
                    if (flag == 4) {
                        result = info.preInfo;
                    } else if (flag == 8) {
                        result = info.postInfo;
                    } else {
                        throw new IllegalArgumentException("Must provide flag PRE or POST");
                    }
                    // if not pre/post anymore, clear
                    if ( (info.flags & 12) == 0) {
                        // With flags 12, clearing 4 leaves 8 and the record stays; clearing 8
                        // afterwards leaves neither bit, so the record is removed and returned to
                        // the pool.
                        records.removeAt(index);
                        info.flags = 0;
                        info.preInfo = null;
                        info.postInfo = null;
                        // The record is emptied before it goes back to the pool so a later obtain
                        // starts clean.
                        LayoutRecord.POOL.release(info);
                    }
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Clears flag 1 only; a holder with no record is ignored.
     */
    public void clearCallbackFlag(ItemHolder viewHolder) {
        final LayoutRecord info = (LayoutRecord) ((SimpleMap)first).get(viewHolder);
        if (info == null) {
            return;
        }
        info.flags &= ~1;
    }

    /**
     * Creates a pooled record on first use and sets flag 8; a second call replaces the stored
     * post-layout bounds.
     */
    public void addPostLayoutInfo(ItemHolder viewHolder, ItemBounds bounds) {
        SimpleMap records = (SimpleMap) first;
        LayoutRecord info = (LayoutRecord) records.get(viewHolder);
        if (info == null) {
            info = LayoutRecord.obtain();
            records.put(viewHolder, info);
        }
        info.postInfo = bounds;
        info.flags |= 8;
    }

    public void removeCallback(ItemHolder key) {
        LongSparseMap holders = (LongSparseMap)this.second;
        // Searches from the end by identity and stops at the first match.
        for (int i = holders.size() - 1; i >= 0; --i) {
            if (key == holders.valueAt(i)) {
                // Matching values are only marked deleted and the map is flagged for later
                // compaction; an entry already marked is left alone.
                if (holders.values[i] != Markers.DELETED) {
                    holders.values[i] = Markers.DELETED;
                    holders.garbage = true;
                }
                break;
            }
        }
        // The holder's layout record is also removed and returned to the pool after being cleared.
        LayoutRecord info = (LayoutRecord) ((SimpleMap)first).remove(key);
        if (info != null) {
            info.flags = 0;
            info.preInfo = null;
            info.postInfo = null;
            LayoutRecord.POOL.release(info);
        }
    }

    public void sendActivityIntent(Intent intent) {
        // Nothing is sent until a Context is in second; an Activity in first is used when present.
        if (this.second == null) {
            Log.wtf("IntentSender","Trying to send an intent before the applicationContext was initialized.");
            return;
        }
        Log.v("IntentSender", "Sending intent " + intent);
        Activity activity = (Activity) this.first;
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // Starting an activity from a non-activity Context requires FLAG_ACTIVITY_NEW_TASK, so
            // it is added only on that path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Context) this.second).startActivity(intent);
        }
    }

    public void sendServiceIntent(Intent intent) {
        if (this.second == null) {
            Log.wtf("IntentSender","Trying to send an intent before the applicationContext was initialized.");
            return;
        }
        Log.v("IntentSender", "Sending service intent " + intent);
        Activity activity = (Activity) this.first;
        if (activity != null) {
            activity.startService(intent);
        } else {
            // The service path follows the same pattern and adds the same flag before using the
            // Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Context) this.second).startService(intent);
        }
    }

    public Intent buildIntent(String action, Integer flags, String category, Uri data, Bundle arguments,
            String packageName, ComponentName componentName, String type) {
        // Returns null without a Context; null or empty arguments leave the matching intent field
        // unset.
        if (this.second == null) {
            Log.wtf("IntentSender", "Trying to build an intent before the applicationContext was initialized.");
            return null;
        }
        Intent intent = new Intent();
        if (action != null) {
            intent.setAction(action);
        }
        if (flags != null) {
            intent.addFlags(flags);
        }
        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        }
        // Intent.setData clears the type and setType clears the data, so each is used alone only
        // when the other is null and setDataAndType is used when both are given.
        if (data != null && type == null) {
            intent.setData(data);
        }
        if (type != null && data == null) {
            intent.setType(type);
        }
        if (type != null && data != null) {
            intent.setDataAndType(data, type);
        }
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        // The component is set only together with a non-empty package name; a component passed
        // without one is ignored.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
            if (componentName != null) {
                intent.setComponent(componentName);
            }
        }
        return intent;
    }

    /**
     * Sets the default locale and applies it to the context's configuration.
     *
     * @param appLocale The locale to apply.
     */
    void setAppLocale(final Locale appLocale){
        // Locale.setDefault changes the default locale for the whole process, not just this
        // context.
        Locale.setDefault(appLocale);

        Context context = (Context) this.second;
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(appLocale);
        context.createConfigurationContext(config);
    }

    public String getStorageKeyAlias() {
        // The alias is the package name plus a fixed suffix, so each app gets its own keystore
        // entry.
        String name = ((Context) second).getPackageName();
        return name + ".FlutterSecureStoragePluginKey";
    }

    public void updateUseCaseState(String useCaseId, SessionSettings currentState,
                                   UseCaseConfig activeResources, StageConfig captureStageConfig,
                                   List effectConfigs) {
        // Only existing use cases are updated; an unknown id is ignored rather than added.
        LinkedHashMap states = (LinkedHashMap) this.second;
        if (!states.containsKey(useCaseId)) {
            return;
        }
        UseCaseState updatedState =
                new UseCaseState(
                        currentState,
                        activeResources,
                        captureStageConfig,
                        effectConfigs);

        // Keeps the attached and active flags of the previous state.
        UseCaseState oldState = (UseCaseState) states.get(useCaseId);
        updatedState.attached = oldState.attached;
        updatedState.active = oldState.active;
        states.put(useCaseId, updatedState);
    }

    /**
     * Adds an entry as sep, then "=", then the value; appendKeyValue(5, "width") adds "width=5".
     */
    public void appendKeyValue(Object keyValue, String sep) {
        ((ArrayList) first).add(sep + "=" + keyValue);
    }

    @Override
    public String toString() {
        // Kind 1 prints the simple class name of second followed by the entries from first, such
        // as Foo{width=5, height=3}; kinds 8 and 21 print the two slots in fixed templates.
        switch (kind) {
            case 1: {
                StringBuilder builder = new StringBuilder(100);
                builder.append(second.getClass().getSimpleName());
                builder.append('{');
                ArrayList list = (ArrayList) first;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    builder.append(list.get(i));
                    if (i < size - 1) {
                        builder.append(", ");
                    }
                }
                return builder.append('}').toString();
            }
            case 8:
                return "OutputFileOptions{mFile=" + first
                        + ", mContentResolver=null, mSaveCollection=null, mContentValues=null, mOutputStream=null, mMetadata="
                        + second + "}";
            case 21:
                return "Bounds{lower=" + first + " upper=" + second + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Takes second before first in the argument list, unlike the four-argument constructor.
     */
    public TaggedHolder(Object second, Object first, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    public TaggedHolder(Object first, Object second, int kind, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 1 collects entries for toString, with the owner whose class name is printed in second.
     */
    public TaggedHolder(Object owner) {
        this.kind = 1;
        this.second = owner;
        this.first = new ArrayList<>();
    }

    public TaggedHolder(int kind) {
        this.kind = kind;
        // Kind 18 sets up the lock and camera map used by addCameras and getCameras, kind 19 the
        // observer map used by addObserver, and kind 28 the record map and holder map used by the
        // layout record methods.
        switch (kind) {
            case 18:
                first = new Object();
                second = new LinkedHashMap<>();
                return;
            case 19:
                first = new androidx.lifecycle.b0_2();
                second = new HashMap<>();
                return;
            case 25:
                first = new SparseIntArray();
                second = new SparseIntArray();
                return;
            case 28:
                first = new SimpleMap(0);
                second = new LongSparseMap();
                return;
            default: {
                DefaultProvider provider = DefaultProvider.INSTANCE;
                first = new SparseIntArray();
                second = provider;
                return;
            }
        }
    }

    public TaggedHolder(Context context) throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        // Kind 29 keeps the Context in second and the storage key alias in first for the keystore
        // methods.
        this.kind = 29;
        this.second = context;
        String alias = getStorageKeyAlias();
        this.first = alias;
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey(alias, null);
        Certificate certificate = keyStore.getCertificate(alias);
        // A key pair is generated when either the key or its certificate is missing; generating
        // under the same alias replaces whatever entry was there.
        if (key == null || certificate == null) {
            // Key generation runs under an English locale; the previous locale is restored afterwards.
            Locale locale = Locale.getDefault();
            try {
                setAppLocale(Locale.ENGLISH);
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The certificate is valid from now until 25 years from now.
                end.add(Calendar.YEAR, 25);
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                generator.initialize(buildKeyParameterSpec(start, end));
                generator.generateKeyPair();
            } finally {
                // Running in finally restores the locale even when key generation throws.
                setAppLocale(locale);
            }
        }
    }

    public TaggedHolder(String cameraId, int kind) {
        this.kind = kind;
        switch (kind) {
            // Kind 20 holds the camera id and an empty use-case state map keyed by id.
            case 20:
                second = new LinkedHashMap<>();
                first = cameraId;
                return;
            default:
                first = QuirkStore.INSTANCE.get(ExtraSupportedOutputSizeQuirk.class);
                second = new OutputSizeSource(cameraId, 0);
                return;
        }
    }

    /**
     * Kind 23 adds extra encoder profiles only when the quality quirk is present, and exactly one
     * such quirk is allowed; without it second stays null and all lookups go to the provider.
     */
    public TaggedHolder(QuirkList quirks, CameraDetails cameraDetails, ProfilesProvider provider) {
        this.kind = 23;
        this.first = provider;
        ArrayList list = quirks.getAll(ExtraSupportedQualityQuirk.class);
        if (!list.isEmpty()) {
            EncoderInfo encoderInfo = null;
            Map extraProfiles = null;
            Conditions.checkState(null, list.size() == 1);
            // On one device brand and model, for camera "1" with no profiles for quality 4, a
            // profile is made from the first video profile of quality 1 resized to the target
            // size.
            if ("motorola".equalsIgnoreCase(Build.BRAND) && "moto c".equalsIgnoreCase(Build.MODEL)) {
                if ("1".equals(cameraDetails.getCameraId()) && !provider.hasProfiles(4)) {
                    EncoderProfileSet profiles = provider.getProfiles(1);
                    VideoProfile profile;
                    if (profiles != null && !profiles.getVideoProfiles().isEmpty()) {
                        profile = (VideoProfile) profiles.getVideoProfiles().get(0);
                    } else {
                        profile = null;
                    }
                    if (profile != null) {
                        VideoEncoderConfig config = VideoConfigs.fromProfile(profile);
                        try {
                            encoderInfo = EncoderInfoFactory.create(VideoEncoderConfigs.toFormat(config), null);
                        } catch (EncoderNotFoundException e) {
                            android.support.v4.media.session.b_2.J("VideoEncoderInfoImpl",
                                    "Unable to find a VideoEncoderInfoImpl", e);
                        }
                        // When no encoder is found, the default bitrate range is used in place of
                        // the encoder's range.
                        Range bitrateRange = encoderInfo != null ? encoderInfo.getBitrateRange() : ProfileDefaults.BITRATE_RANGE;
                        Size targetSize = Resolutions.TARGET_SIZE;
                        int bitrate = profile.bitrate;
                        int bitDepth = profile.bitDepth;
                        int frameRate = profile.frameRate;
                        // The bitrate is scaled from the profile's size to the target size and
                        // kept within the bitrate range; frame rate and bit depth are passed
                        // unchanged.
                        int scaledBitrate = VideoConfigs.scaleBitrate(bitrate, bitDepth, bitDepth, frameRate, frameRate,
                                targetSize.getWidth(), profile.width, targetSize.getHeight(), profile.height, bitrateRange);
                        VideoProfile scaled = new VideoProfile(profile.codec, profile.mediaType, scaledBitrate,
                                profile.frameRate, targetSize.getWidth(), targetSize.getHeight(), profile.profileId,
                                profile.bitDepth, profile.chromaSubsampling, profile.hdrFormat);
                        ImmutableProfileSet extra = ImmutableProfileSet.create(profiles.getDuration(), profiles.getFormat(),
                                profiles.getAudioProfiles(), Collections.singletonList(scaled));
                        HashMap extraMap = new HashMap<>();
                        extraProfiles = extraMap;
                        extraMap.put(4, extra);
                        Size size = new Size(profile.width, profile.height);
                        int targetArea = targetSize.getHeight() * targetSize.getWidth();
                        // The resized profile also replaces quality 1 when the target area is
                        // larger; a 640x480 profile has an area of 307200, so any larger target
                        // replaces it.
                        if (targetArea > size.getHeight() * size.getWidth()) {
                            extraMap.put(1, extra);
                        }
                    }
                }
            } else {
                // Any other device gets an empty map, so lookups still go to the provider.
                extraProfiles = Collections.EMPTY_MAP;
            }
            if (extraProfiles != null) {
                this.second = new HashMap<>(extraProfiles);
            }
        }
    }

    public TaggedHolder(BackedImageQueue queue) {
        // Kind 14 wraps a queue with no pending tag, so images get empty tags until a request is
        // put into second.
        this.kind = 14;
        this.first = queue;
    }

    public TaggedHolder(byte[] key, Provider provider) throws GeneralSecurityException {
        this.kind = 7;
        // When this check fails, construction stops before any key is stored.
        if (!androidx.datastore.preferences.protobuf.f_2.b(1)) {
            throw new GeneralSecurityException("Cannot use AES-CMAC in FIPS-mode, as BoringCrypto module is not available");
        }
        // Any non-empty key is accepted here; an unsuitable AES key length only fails when compute
        // initialises the Mac.
        this.first = new SecretKeySpec(key, "AES");
        this.second = provider;
    }

    public TaggedHolder(BoundsCallback callback) {
        this.kind = 27;
        this.first = callback;
        // One BoundsCheck is shared by findViewInBounds and isViewVisible, and each call
        // overwrites its fields.
        BoundsCheck check = new BoundsCheck();
        check.flags = 0;
        this.second = check;
    }

    public TaggedHolder(WindowInsetsAnimation.Bounds bounds) {
        // Kind 21 stores the lower and upper bounds as Edges, which toString prints.
        this.kind = 21;
        this.first = Edges.of(bounds.getLowerBound());
        this.second = Edges.of(bounds.getUpperBound());
    }
}
