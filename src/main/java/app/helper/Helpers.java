/*
 * Builds strings and small values through stateless static helpers. Most of them concatenate text
 * or ints into a new builder or one the caller passes in. A few do small int or float arithmetic,
 * one fills a map, and one reads a binder from a Parcel and recycles the parcel. Two pass their
 * arguments to uh0.zzg or d.d.b.c.d.a.x4 before returning. No method keeps or shares state, so no
 * call order matters, and the caller owns every builder, map, list and parcel it passes in.
 */
package app.helper;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.dynamic.IObjectWrapper;

import d.d.b.c.h.a.uh0;
import d.d.b.c.h.g.l0;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Helpers {

    // --- StringBuilder / string building helpers ---

    public static void appendWithSeparator(StringBuilder sb, String base, char sep, String suffix) {
        // Appends base, the separator char and suffix in that order and returns nothing, so the
        // caller reads the result from sb.
        sb.append(base);
        sb.append(sep);
        sb.append(suffix);
    }

    public static void appendQuad(StringBuilder sb, String p1, String p2, String p3, String p4) {
        sb.append(p1);
        sb.append(p2);
        sb.append(p3);
        sb.append(p4);
    }

    /**
     * The message and cause go only to uh0.zzg, and the returned RemoteException is built with no
     * arguments, so it carries neither.
     */
    public static RemoteException createRemoteException(String message, Throwable cause) {
        uh0.zzg(message, cause);
        return new RemoteException();
    }

    public static View inflateView(ViewGroup parent, int layoutResId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, root, attachToRoot);
    }

    public static IObjectWrapper readBinderInterface(Parcel parcel) {
        IObjectWrapper stub = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled before the result is returned, so the caller must not read from
        // or reuse it after this call.
        parcel.recycle();
        return stub;
    }

    // --- Misc helpers ---

    public static Object getLoggedItem(l0 logger, int op, List list, int index) {
        // logger.name(), op and list are handed to d.d.b.c.d.a.x4 first; list.get then throws
        // IndexOutOfBoundsException for an index outside 0..size-1.
        d.d.b.c.d.a.x4(logger.name(), op, list);
        return list.get(index);
    }

    public static String buildString(int capacity, String prefix, int value) {
        // capacity only presizes the builder, which grows past it when needed; for example 8,
        // "id=", 42 gives "id=42".
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String buildStringFive(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    public static float lerp(float start, float end, float amount, float base) {
        // Computes (start - end) * amount + base; for example start 10, end 4, amount 0.5, base 1
        // gives 6 * 0.5 + 1 = 4.
        return (start - end) * amount + base;
    }

    public static int sumInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static String concatWithLong(int capacity, String prefix, long value, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(value).append(suffix).toString();
    }

    // --- Appendable / StringBuilder helpers ---

    public static String appendViewInfo(RecyclerView view, StringBuilder sb) {
        // RecyclerView.exceptionLabel() is not public; the same text built from public getters.
        sb.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        // The whole builder is returned, including anything sb held before this call.
        return sb.toString();
    }

    public static String appendClassNames(Class cls, StringBuilder sb, String suffix1, String suffix2) {
        // The simple name is written twice, once before each suffix; for String.class with "-" and
        // "!" the appended text is "String-String!".
        sb.append(cls.getSimpleName());
        sb.append(suffix1);
        sb.append(cls.getSimpleName());
        sb.append(suffix2);
        return sb.toString();
    }

    public static String concatInt(String prefix, int value) {
        // Java string concatenation turns a null prefix or value into the text "null" rather than
        // throwing.
        return prefix + value;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatWithObject(String prefix, Fragment obj, String suffix) {
        return prefix + obj + suffix;
    }

    public static String concatPair(String a, String b) {
        return a + b;
    }

    public static String concatTriple(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatQuad(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static int scaleAndOffset(int value, int multiplier, int divisor, int offset) {
        // Multiplication happens before the int division, which truncates toward zero: value 7,
        // multiplier 3, divisor 2, offset 1 gives 21 / 2 = 10, plus 1 = 11. A divisor of 0 throws
        // ArithmeticException, and a product past the int range wraps.
        return value * multiplier / divisor + offset;
    }

    public static String concatType(String prefix, Type type) {
        return prefix + type;
    }

    // --- StringBuilder chain helpers ---

    public static String appendIntPair(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendPair(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendTriple(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String appendQuadString(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder newBuilderWith(int capacity, String initial) {
        return new StringBuilder(capacity).append(initial);
    }

    public static StringBuilder newBuilderWithFive(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilderFrom(String initial) {
        return new StringBuilder().append(initial);
    }

    public static StringBuilder newBuilderFromIntPair(String a, int b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static int hashScale(String str, int offset, int multiplier) {
        // The hash plus offset is scaled with int arithmetic, so overflow wraps and the result can
        // be negative.
        return (str.hashCode() + offset) * multiplier;
    }

    public static StringBuilder newBuilderPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    // --- Map helpers ---

    public static void putAllInts(int scale, HashMap map,
            String k1, int w1, String k2, int w2,
            String k3, int w3, String k4) {
        // Each key takes the value of the parameter listed just before it: k1 gets scale, k2 gets
        // w1, k3 gets w2 and k4 gets w3. For example, scale 1, w1 2, w2 3 and w3 4 give k1→1,
        // k2→2, k3→3 and k4→4. Existing keys are overwritten, and when keys repeat the later put
        // wins.
        map.put(k1, scale);
        map.put(k2, w1);
        map.put(k3, w2);
        map.put(k4, w3);
    }
}
