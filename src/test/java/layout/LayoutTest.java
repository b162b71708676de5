/*
 * Robolectric tests for TaggedHolder in layout roles: applying window insets to a bottom sheet
 * view, finding views inside a parent's bounds, recycler layout records keyed by item, span index
 * arrays, font result dispatch through a handler, string forms, and clearing sparse arrays. Each
 * test builds its own holder and checks results through the holder's first and second fields or
 * through the Android views it changed.
 */
package layout;

import static app.securestorage.TaggedHolder.countGroups;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.*;
import android.os.*;
import android.util.SparseIntArray;
import android.view.*;
import android.widget.*;
import app.securestorage.TaggedHolder;
import collection.*;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import executors.HandlerExecutor;
import fontcallback.FontCallback;
import fonts.FontResult;
import insets.WindowInsetsWrapper;
import java.io.File;
import java.util.*;
import metadata.DefaultProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import padding.RelativePadding;
import recycler.*;
import sheet.SheetHolder;

@RunWith(RobolectricTestRunner.class)
public class LayoutTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Varargs shorthand so that expected and actual int arrays can be compared in one assertion.
     */
    static int[] a(int... v) {
        return v;
    }

    @Test public void sheetInsets() {
        // n counts setLayoutParams calls: the first apply sets the margins, and the later applies
        // leave the count at 2.
        int[] n = {0};
        View v = new View(app) {
            @Override public void setLayoutParams(ViewGroup.LayoutParams p) {
                n[0]++;
                super.setLayoutParams(p);
            }
        };
        new FrameLayout(app).addView(v, 10, 10);
        v.setPadding(1, 2, 3, 4);
        var b = new BottomSheetBehavior();
        b.o = b.p = b.q = b.s = b.u = true;
        b.peekHeight = 100;
        var sheet = new SheetHolder();
        sheet.value = b;
        sheet.enabled = true;
        var h = new TaggedHolder(sheet, new RelativePadding(16, 4, 5), 0, false);
        WindowInsetsWrapper w = new WindowInsetsWrapper(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(24, 30, 8, 48))
                .setInsets(WindowInsets.Type.mandatorySystemGestures(), Insets.of(0, 0, 0, 60)).build());
        assertSame(w, h.onApplyInsets(v, w));
        var lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // Worked numbers: left padding 40 = 16 + 24, right 12 = 4 + 8, bottom 53 = 5 + 48, and top
        // keeps its 2. The margins take 24 and 30, and 148 is the 48 bottom inset plus the peek
        // height of 100.
        assertArrayEquals(a(40, 2, 12, 53, 24, 30, 0, 2, 30, 48, 60, 148), a(v.getPaddingLeft(), v.getPaddingTop(),
                v.getPaddingRight(), v.getPaddingBottom(), lp.leftMargin, lp.topMargin, lp.rightMargin, n[0],
                b.w, b.v, b.m, b.peek));
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        v.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        b.o = false;
        b.peekHeight = 10;
        h.onApplyInsets(v, w);
        // In right-to-left layout the sides swap: left 28 = 4 + 24 and right 24 = 16 + 8.
        assertArrayEquals(a(28, 24, 53, 2, 60), a(v.getPaddingLeft(), v.getPaddingRight(), v.getPaddingBottom(),
                n[0], b.peek));
        sheet.enabled = false;
        b.peekHeight = 0;
        h.onApplyInsets(v, w);
        // With the sheet disabled and a peek height of 0, peek is still expected to be 60.
        assertEquals(60, b.peek);
    }

    @Test public void viewBounds() {
        var ll = new LinearLayout(app);
        ll.setPadding(10, 0, 10, 0);
        for (int i = 0; i < 3; i++) {
            ll.addView(new View(app), 100, 50);
        }
        ll.measure(0, 0);
        // Three 100-wide children sit from 10 to 310 inside a 300-wide parent with 10-pixel side
        // padding, so the third child runs past the padded right edge at 290.
        ll.layout(0, 0, 300, 50);
        var h = new TaggedHolder(new BoundsCallback(ll, 0));
        int full = 24579, partial = 320;
        assertSame(ll.getChildAt(0), h.findViewInBounds(0, 3, full, partial));
        // Scanning from 2 down to -1 passes the third child and returns the second; a scan over
        // the third child alone returns it only while the last argument is nonzero.
        assertSame(ll.getChildAt(1), h.findViewInBounds(2, -1, full, partial));
        assertSame(ll.getChildAt(2), h.findViewInBounds(2, 3, full, partial));
        assertNull(h.findViewInBounds(2, 3, full, 0));
        assertFalse(h.isViewVisible(ll.getChildAt(2)));
        assertTrue(new TaggedHolder(new BoundsCallback(ll, 1)).isViewVisible(ll.getChildAt(2)));
    }

    @Test public void layoutRecords() {
        var h = new TaggedHolder(28);
        SimpleMap records = (SimpleMap) h.first;
        ItemHolder a = new ItemHolder(), b = new ItemHolder();
        ItemBounds pre = new ItemBounds(), post = new ItemBounds();
        h.addPostLayoutInfo(a, post);
        LayoutRecord r = (LayoutRecord) records.get(a);
        r.flags |= 5;
        r.preInfo = pre;
        h.clearCallbackFlag(a);
        h.clearCallbackFlag(b);
        // Given the flags set by addPostLayoutInfo plus 5, clearCallbackFlag must leave 12.
        // Calling it for b, which has no record, is expected not to throw.
        assertEquals(12, r.flags);
        assertNull(h.removeCallbackFlag(b, 8));
        assertSame(post, h.removeCallbackFlag(a, 8));
        assertSame(pre, h.removeCallbackFlag(a, 4));
        // After flags 8 and 4 are removed, returning the post and the pre info, the record is
        // recycled, and obtain hands back the same object.
        assertSame(r, LayoutRecord.obtain());
        h.addPostLayoutInfo(a, post);
        LongSparseMap ids = (LongSparseMap) h.second;
        ids.put(1, a);
        ids.put(2, b);
        ids.put(3, a);
        h.removeCallback(a);
        // Only one of a's two id entries is dropped: a size of 2 with b at index 1 means key 3
        // went and key 1 stayed.
        assertEquals(2, ids.size());
        assertSame(b, ids.valueAt(1));
        assertNull(records.get(a));
        h.addPostLayoutInfo(b, post);
        ((LayoutRecord) records.get(b)).flags |= 2;
        // Asking to remove flag 2 throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> h.removeCallbackFlag(b, 2));
    }

    @Test public void spanIndexes() {
        var items = new ArrayList<>(List.of(new SpanItem(1), new SpanItem(3), new SpanItem(6)));
        var h = new TaggedHolder(items, null, 0);
        h.insertIndexes(0, 1);
        // Inserting before any index array exists is expected to leave first null.
        assertNull(h.first);
        h.ensureIndexCapacity(3);
        Arrays.setAll((int[]) h.first, i -> i);
        h.ensureIndexCapacity(30);
        h.insertIndexes(2, 3);
        int[] m = (int[]) h.first;
        // Inserting 3 slots at 2 shifts entries from index 2 up by 3 (old 2 to 5, old 10 to 13)
        // and fills slots 2–4 with -1. Growing the array gave it length 44.
        assertArrayEquals(a(44, 1, -1, -1, -1, 2, 10, -1), a(m.length, m[1], m[2], m[3], m[4], m[5], m[13], m[14]));
        h.removeIndexes(2, 5);
        // Removing 5 slots at 2 pulls old index 7, which holds 4, into index 2 and fills the tail
        // with -1. Items at 1, 6 and 9 become 1 and 4: the one at 6 lies in the removed range 2–6.
        assertArrayEquals(a(1, 4, -1), a(m[1], m[2], m[43]));
        assertEquals(List.of(1, 4), items.stream().map(s -> s.position).toList());
        h.resetIndexes();
        assertEquals(-1, m[1]);
        assertNull(h.second);
        assertArrayEquals(a(2, 2, 4), a(countGroups(5, 2), countGroups(6, 3), countGroups(3, 0)));
    }

    @Test public void fontResults() {
        List<Object> got = new ArrayList<>();
        var cb = new FontCallback() {
            public void onTypefaceRetrieved(Typeface t) { got.add(t); }
            public void onTypefaceRequestFailed(int reason) { got.add(reason); }
        };
        var h = new TaggedHolder(cb, new HandlerExecutor(new Handler(Looper.getMainLooper())), 0, false);
        h.dispatchFontResult(new FontResult(Typeface.DEFAULT, 0));
        h.dispatchFontResult(new FontResult(null, 3));
        // Results are posted through the main-looper handler, so nothing arrives until the looper
        // is idled. A typeface is delivered on success and the reason 3 on failure.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Typeface.DEFAULT, 3), got);
    }

    @Test public void textFormsAndSparseArrays() {
        var h = new TaggedHolder(new StringBuilder());
        h.appendKeyValue(1, "a");
        h.appendKeyValue(2, "b");
        // The second argument of appendKeyValue is the key and the first its value, so (1, "a")
        // prints as a=1.
        assertEquals("StringBuilder{a=1, b=2}", h.toString());
        var s = new SheetHolder();
        String out = new TaggedHolder(new File("/f"), s, 8, false).toString();
        assertTrue(out.startsWith("OutputFileOptions{mFile=/f, ") && out.endsWith("mMetadata=" + s + "}"));
        assertEquals("Bounds{lower=Edges{left=1, top=2, right=3, bottom=4} upper=Edges{left=5, top=6, right=7, bottom=8}}",
                new TaggedHolder(new WindowInsetsAnimation.Bounds(Insets.of(1, 2, 3, 4), Insets.of(5, 6, 7, 8))).toString());
        // Holders from ids 25 and 0 both hold a SparseIntArray as first, and clearSparseArray
        // empties it.
        for (TaggedHolder t : new TaggedHolder[] {new TaggedHolder(25), new TaggedHolder(0)}) {
            ((SparseIntArray) t.first).put(1, 2);
            t.clearSparseArray();
            assertEquals(0, ((SparseIntArray) t.first).size());
        }
        assertSame(DefaultProvider.INSTANCE, new TaggedHolder(0).second);
    }
}
