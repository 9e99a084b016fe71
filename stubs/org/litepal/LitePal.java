// Stand-in for LitePal (org.litepal, not served here): initialize only; it keeps the application
// context. The app makes no LitePal database calls.
package org.litepal;

import android.content.Context;

public final class LitePal {
    private static Context context;

    private LitePal() {
    }

    public static void initialize(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }
}
