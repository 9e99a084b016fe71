// Stand-in for a play-services internal (not served here): a static hook that app.helper.Helpers
// calls before reading an item from a list. It logs the call.
package d.d.b.c.d;

import android.util.Log;

import java.util.List;

public final class a {
    private a() {
    }

    public static void x4(String name, int op, List list) {
        Log.d("gms", name + " op=" + op + " size=" + (list == null ? 0 : list.size()));
    }
}
