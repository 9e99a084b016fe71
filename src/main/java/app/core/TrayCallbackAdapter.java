/*
 * Wraps an InstaDownloadActivity.TrayHandler as a TrayAdapter.TrayListener. TrayClickListener
 * casts the listener back to this type and reaches the activity through owner.outer.
 */
package app.core;

import com.welravo.instafb.downloader.InstaDownloadActivity;

public class TrayCallbackAdapter implements TrayAdapter.TrayListener {
    public final InstaDownloadActivity.TrayHandler owner;

    public TrayCallbackAdapter(InstaDownloadActivity.TrayHandler handler) {
        this.owner = handler;
    }
}
