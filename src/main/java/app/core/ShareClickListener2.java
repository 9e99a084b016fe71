/*
 * Builds a plain-text send intent with the app name as its subject and a message ending in the
 * store link for this package. It opens the intent through a chooser, so the user picks the target
 * app.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welravo.instafb.downloader.R;

/**
 * Shares the app's store link from the rate dialog through the system chooser.
 */
public class ShareClickListener2 implements View.OnClickListener {
    public final Activity activity;

    public ShareClickListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
        String shareMessage = "\nDownload this fast video downloader Free Now !\n\n";
        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        // createChooser shows the picker each time instead of using a remembered default app.
        activity.startActivity(Intent.createChooser(shareIntent, "choose one"));
    }
}
