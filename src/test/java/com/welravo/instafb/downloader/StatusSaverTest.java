/*
 * Robolectric tests of the status saver screens: StoryActivity's three tabs, the image viewer, the
 * two video players, saving, permission denial and deleting from the Saved tab. setUp seeds a
 * status folder with a 3-byte a.jpg and a 4-byte b.mp4, so a copied file's length identifies its
 * source. It also points all of DownloadUtils' folders at one folder under the current storage
 * root, clears FileProvider's cached roots and registers DownloadsTest.Media under
 * MediaStore.AUTHORITY. Screens are usually reached by clicking rows and following the started
 * intent with follow, which builds the target with that intent and idles the main looper.
 */
package com.welravo.instafb.downloader;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welravo.instafb.downloader.wp.ImageActivity;
import com.welravo.instafb.downloader.wp.StoryActivity;
import com.welravo.instafb.downloader.wp.VideoActivitywp;
import com.welravo.instafb.downloader.wp.WpSelectedImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import app.core.DownloadUtils;
import app.download.StatusFragment;
import app.download.StatusImagesFragment;
import app.download.StatusVideoFragment;

/** J18-J21: WhatsApp statuses listed, viewed, played, saved, and managed in the Saved tab. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    Application app;
    DownloadsTest.Media media;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted here so saving is not blocked; the permission test revokes them.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // DownloadUtils resolves its folders once per class loader while each test has a new storage
        // root, and Robolectric keeps Download apart from that root: put it where a device has it
        DownloadUtils.appDownloadDir = DownloadUtils.saveDir = DownloadUtils.downloadDir = DownloadUtils.mainDownloadDir =
                new File(Environment.getExternalStorageDirectory(), "Download/" + app.getString(R.string.download_dirc));
        // so does FileProvider with its roots
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, so reflection must open it before it can be
        // cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Registered under the real MediaStore authority, so the app's MediaStore queries reach
        // it.
        media = Robolectric.setupContentProvider(DownloadsTest.Media.class, MediaStore.AUTHORITY);
        File statuses = new File(Environment.getExternalStorageDirectory(), "Whatsapp/Media/.Statuses");
        statuses.mkdirs();
        // Distinct sizes, 3 and 4 bytes, let the save tests tell the copies apart.
        Files.write(new File(statuses, "a.jpg").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(statuses, "b.mp4").toPath(), new byte[]{4, 5, 6, 7});
    }

    /**
     * Builds the tab screen and idles the main looper so loads posted by its fragments complete.
     */
    StoryActivity story() {
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    <T extends Fragment> T fragment(StoryActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type; throws AssertionError if that tab's
        // fragment was never created.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " not shown");
    }

    static View row(RecyclerView list, int position, int id) {
        // Expects the row to be laid out; an unbound position yields a null holder and a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static int icon(View view) {
        // Gives the drawable's source resource id, so the download and undownload icons can be
        // compared by id.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    <T extends Activity> T follow(Activity from, Class<T> type) {
        // Consumes the next started intent, so each follow sees only the latest launch.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void bothTabsListTheStatusFolder() {
        StoryActivity activity = story();
        // Three tabs: images, videos and the Saved tab at index 2.
        assertEquals(3, activity.tabLayout.getTabCount());
        StatusImagesFragment images = fragment(activity, StatusImagesFragment.class);
        // The folder is split by type: a.jpg appears only here and b.mp4 only in the video tab.
        assertEquals("a.jpg", StatusImagesFragment.statusImages.get(0).name);
        assertEquals(1, images.recyclerView.getAdapter().getItemCount());
        StatusVideoFragment videos = fragment(activity, StatusVideoFragment.class);
        assertEquals(1, videos.recyclerView.getAdapter().getItemCount());
        assertTrue(videos.mediaItems.get(0).path.endsWith("b.mp4"));
    }

    @Test
    public void savingAnImageAndAVideoCopiesThemAndSwitchesTheIcon() {
        StoryActivity activity = story();
        RecyclerView images = fragment(activity, StatusImagesFragment.class).recyclerView;
        assertEquals(R.drawable.ic_wp_download, icon(row(images, 0, R.id.downloadicon)));
        row(images, 0, R.id.w_download).performClick();
        assertEquals("Download Succesfully", ShadowToast.getTextOfLatestToast());
        // The copy is 3 bytes, the size of the seeded a.jpg.
        assertEquals(3, new File(DownloadUtils.saveDir, "a.jpg").length());
        assertEquals(R.drawable.undownload, icon(row(images, 0, R.id.downloadicon)));

        // the video is opened from the grid and saved from its player page
        row(fragment(activity, StatusVideoFragment.class).recyclerView, 0, R.id.main).performClick();
        VideoActivitywp player = follow(activity, VideoActivitywp.class);
        assertEquals("b.mp4", player.titleView.getText().toString());
        // The player starts playing as soon as it is built.
        assertTrue(player.exoPlayer != null && player.exoPlayer.getPlayWhenReady());
        assertEquals(R.drawable.ic_wp_download, icon(player.thumbnailView));
        // Item 0 of the player's list is b.mp4, the only video passed.
        player.layoutManager.findViewByPosition(0).findViewById(R.id.download).performClick();
        // 4 bytes, matching the seeded b.mp4.
        assertEquals(4, new File(DownloadUtils.saveDir, "b.mp4").length());
        assertEquals(R.drawable.undownload, icon(player.thumbnailView));
    }

    @Test
    public void aSecondSaveSaysAlreadyDownloaded() {
        StoryActivity activity = story();
        row(fragment(activity, StatusImagesFragment.class).recyclerView, 0, R.id.img).performClick();
        ImageActivity viewer = follow(activity, ImageActivity.class);
        assertEquals("a.jpg", viewer.titleText.getText().toString());
        viewer.downloadButton.performClick();
        assertEquals("Download Succesfully", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.undownload, icon(viewer.downloadIcon));
        // A second save of the same file finds the copy and shows a different toast.
        viewer.downloadButton.performClick();
        assertEquals("Alearady Downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingWithoutPermissionAsksAndThenOffersTheSettings() {
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        StoryActivity activity = story();
        row(fragment(activity, StatusVideoFragment.class).recyclerView, 0, R.id.main).performClick();
        VideoActivitywp player = follow(activity, VideoActivitywp.class);
        player.layoutManager.findViewByPosition(0).findViewById(R.id.download).performClick();
        // The save triggers a permission request with code 1 and copies nothing.
        assertEquals(1, shadowOf(player).getLastRequestedPermission().requestCode);
        assertFalse(new File(DownloadUtils.saveDir, "b.mp4").exists());

        // -1 is PackageManager.PERMISSION_DENIED for both permissions.
        player.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, new int[]{-1, -1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Take Me To SETTINGS", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(player).getNextStartedActivity();
        // The dialog's positive button opens this app's details page in system settings.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    /**
     * Writes 1-byte copies into the save folder, then switches the pager to the Saved tab at index
     * 2 and idles so it lists them.
     */
    StatusFragment savedTab(StoryActivity activity) throws Exception {
        DownloadUtils.saveDir.mkdirs();
        Files.write(new File(DownloadUtils.saveDir, "a.jpg").toPath(), new byte[]{1});
        Files.write(new File(DownloadUtils.saveDir, "b.mp4").toPath(), new byte[]{2});
        activity.viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        return fragment(activity, StatusFragment.class);
    }

    static int rowOf(StatusFragment saved, String name) {
        // Finds a row by name, so the tests do not depend on listing order.
        for (int i = 0; i < saved.items.size(); i++) if (saved.items.get(i).name.equals(name)) return i;
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void theSavedTabListsTheSavesAndOpensThePlayerOrTheViewer() throws Exception {
        // The controller is kept so the host can be paused and resumed later.
        ActivityController<StoryActivity> tabs = Robolectric.buildActivity(StoryActivity.class).setup();
        StoryActivity activity = tabs.get();
        StatusFragment saved = savedTab(activity);
        assertEquals(2, saved.recyclerView.getAdapter().getItemCount());

        row(saved.recyclerView, rowOf(saved, "b.mp4"), R.id.main_lay).performClick();
        WpDPlayerActivity player = follow(activity, WpDPlayerActivity.class);
        assertEquals("b.mp4", player.titleView.getText().toString());
        // Opening a saved video also sets AppData.currentItem to it.
        assertTrue(AppData.currentItem.path.endsWith("b.mp4"));

        row(saved.recyclerView, rowOf(saved, "a.jpg"), R.id.main_lay).performClick();
        WpSelectedImageActivity viewer = follow(activity, WpSelectedImageActivity.class);
        assertEquals("a.jpg", viewer.titleView.getText().toString());

        // deleted from the viewer, the image is gone from the Saved tab on return
        File image = new File(DownloadUtils.saveDir, "a.jpg");
        media.path = image.getAbsolutePath();
        viewer.deleteButton.performClick();
        DownloadsTest.clickOk();
        // The delete goes through a system-confirmed IntentSender request with code 1231 rather
        // than removing the file directly.
        assertEquals(1231, shadowOf(viewer).getLastIntentSenderRequest().requestCode);
        image.delete(); // the system deletes it when the user agrees, then reports RESULT_OK
        // RESULT_OK for that request code closes the viewer.
        viewer.onActivityResult(1231, Activity.RESULT_OK, null);
        assertTrue(viewer.isFinishing());
        // The Saved tab shows the removal only after its host is paused and resumed.
        tabs.pause().resume();
        assertEquals(1, saved.recyclerView.getAdapter().getItemCount());
        assertEquals("b.mp4", saved.items.get(0).name);
    }

    @Test
    public void deleteInTheSavedTabRemovesTheFile() throws Exception {
        StoryActivity activity = story();
        StatusFragment saved = savedTab(activity);
        // Deleting from the tab row needs only the confirmation dialog and removes the file at
        // once, with no IntentSender step.
        row(saved.recyclerView, rowOf(saved, "a.jpg"), R.id.d_delete).performClick();
        DownloadsTest.clickOk();
        assertFalse(new File(DownloadUtils.saveDir, "a.jpg").exists());
        assertEquals(1, saved.recyclerView.getAdapter().getItemCount());
        assertEquals("Delete Succssefully", ShadowToast.getTextOfLatestToast());
    }

    static String list(String... names) {
        // Builds the JSON array the viewers take as "list_as_string"; list("a.jpg","b.3gp") gives
        // [{"name":"a.jpg","path":".../Whatsapp/Media/.Statuses/a.jpg"},{"name":"b.3gp",...}].
        StringBuilder json = new StringBuilder("[");
        for (String name : names)
            json.append(json.length() > 1 ? "," : "").append("{\"name\":\"").append(name).append("\",\"path\":\"")
                    .append(new File(Environment.getExternalStorageDirectory(), "Whatsapp/Media/.Statuses/" + name)).append("\"}");
        return json.append("]").toString();
    }

    @Test
    public void withStorageUnmountedTheImagesTabListsNothing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted the images tab stays empty even though the seeded files exist.
        assertEquals(0, fragment(story(), StatusImagesFragment.class).recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void theViewerSkipsANonImageTheWayTheUserSwipes() {
        Intent open = new Intent(app, WpSelectedImageActivity.class).putExtra("list_as_string", list("a.jpg", "b.3gp", "c.jpg"));
        ViewPager pager = Robolectric.buildActivity(WpSelectedImageActivity.class, open).setup().get().viewPager;
        // onto the non-image going forward, back and forward again: it is passed the way the user goes
        pager.setCurrentItem(1);
        assertEquals(2, pager.getCurrentItem());
        // From page 2, moving back onto 1 lands on 0.
        pager.setCurrentItem(1);
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void thePlayerKeepsItsVideoWithNoOtherAheadOrBehindAndLetsGoWhenClosed() throws Exception {
        // Cleared so an earlier test's last played video cannot change this player's start.
        AppData.lastPlayedItem = null;
        // Starts at position 1, the only video, with images on both sides.
        Intent open = new Intent(app, WpDPlayerActivity.class).putExtra("position", 1).putExtra("list_as_string", list("a.jpg", "b.mp4", "a.jpg"));
        ActivityController<WpDPlayerActivity> screen = Robolectric.buildActivity(WpDPlayerActivity.class, open).setup();
        WpDPlayerActivity player = screen.get();
        // only images on either side: next and previous stay on the video
        player.nextButton.performClick();
        assertEquals(1, player.position);
        assertEquals("b.mp4", AppData.currentItem.title);
        player.previousButton.performClick();
        assertEquals(1, player.position);
        assertEquals("b.mp4", AppData.currentItem.title);

        // Closes the screen and checks that the player and audio manager are released.
        DownloadsTest.closeAndCheckLetGo(screen, player.player, player.audioManager);
    }

    @Test
    public void theVideoPageTakesFocusChangesAndUnplugBeforeItsPlayerIsBuilt() {
        Intent open = new Intent(app, VideoActivitywp.class).putExtra("list_as_string", list("b.mp4"));
        // the player comes with the first layout; focus changes and an unplug can come before it
        VideoActivitywp player = Robolectric.buildActivity(VideoActivitywp.class, open).create().get();
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // An unplug broadcast before the player exists must also be handled.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        ShadowLooper.idleMainLooper();
        // Neither the focus changes nor the broadcast built the player.
        assertNull(player.exoPlayer);
    }
}
