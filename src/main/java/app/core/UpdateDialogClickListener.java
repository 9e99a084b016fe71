/*
 * Adds nothing to its parent; it only gives the card its own listener type with the same click
 * behavior.
 */
package app.core;

import com.welravo.instafb.downloader.SplashActivity;

/**
 * The update dialog's card (lytDialog): a tap anywhere on it opens the update as its button does.
 */
public class UpdateDialogClickListener extends UpdateAppClickListener {
    public UpdateDialogClickListener(SplashActivity activity) {
        super(activity);
    }
}
