/*
 * Robolectric tests of the downloads list, its player, the image viewer and the delete flow. setUp
 * resets state for each test: it clears the FileProvider root cache, runs AsyncTasks inline,
 * points the image folder at this test's storage, sets the external storage root above Downloads,
 * and registers Media under the MediaStore authority. Each test writes small files with chosen
 * modification times and a fixed 125-second duration, then opens AllDownloadActivity. It lays out
 * the RecyclerViews at 1080x1920 to read their rows and checks the started intents, the toasts and
 * the delete requests that Media recorded. Deleting takes two steps: the activity asks MediaStore,
 * then the test removes the file itself and feeds RESULT_OK back.
 */
package com.welravo.instafb.downloader;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.welravo.instafb.downloader.wp.SelectedImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.DownloadUtils;

/** J15-J17: the downloads list, the player, share/delete and the image viewer (sdk 35: MediaStore delete requests). */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Downloads/<download_dirc> in this test's storage. Videos go straight into it and images go
     * into Images/ below it.
     */
    File videoDir;
    /**
     * The provider instance Robolectric created, so a test can set its row before a delete and
     * afterwards read what it was asked.
     */
    Media media;

    /** Stands in for the system media provider: one row for {@code path}, and the delete requests it was asked for. */
    public static class Media extends ContentProvider {
        /**
         * The only file path the provider answers for, together with the _id it returns for it;
         * delete tests set both.
         */
        String path;
        long id;
        /**
         * Every URI passed to call, in order; each delete test expects exactly one.
         */
        final List<Uri> asked = new ArrayList<>();

        /**
         * Only the first selection argument is compared with path. A match gives one _id row, and
         * any other path gives an empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            if (args[0].equals(path)) cursor.addRow(new Object[]{id});
            return cursor;
        }

        /**
         * Records the URI of the first clip item and answers with an immutable PendingIntent under
         * "result", which is what the activity launches as its intent-sender request.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            asked.add(((ClipData) extras.getParcelable("clip_data")).getItemAt(0).getUri());
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        /**
         * The remaining provider methods are not reached in these tests and do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache"); // roots cached from an earlier test's storage
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // AsyncTasks run their work on the calling thread, so the lists are loaded once the main
        // looper goes idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The folder the tests write videos into and expect the Videos tab to list.
        videoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getString(R.string.download_dirc));
        DownloadUtils.imageDir = new File(videoDir, "Images/"); // fixed at class load, and each test has its own storage
        // As on a device, the public Download folder lies inside external storage (the FileProvider root).
        ShadowEnvironment.setExternalStorageDirectory(videoDir.getParentFile().getParentFile().toPath());
        // Registering under MediaStore.AUTHORITY sends the app's MediaStore queries and delete
        // calls to this Media instance.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /**
     * Grants both storage permissions up front so AllDownloadActivity loads without asking; the
     * rationale test leaves this out on purpose to reach the dialog.
     */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes three bytes, sets the modification time that orders the lists, and registers a
     * duration of 125000 ms for the file's URI; 125000 ms is 2 minutes and 5 seconds, shown as
     * 02:05.
     */
    static File file(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        f.setLastModified(modified);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(f)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        return f;
    }

    /**
     * Runs every task queued on the main looper, including AsyncTask results posted back to it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out at a fixed 1080x1920 so the RecyclerView binds its visible rows.
     * getChildAt returns null for an index past the last bound row.
     */
    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(i);
    }

    /**
     * Collects the text of view id from row 0 onward until row returns null, giving the list in
     * display order; all rows have to fit within the 1920-pixel height.
     */
    static List<String> names(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; row(rv, i) != null; i++) out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /**
     * Presses the positive button of the newest androidx dialog, then idles so that whatever the
     * button posted runs.
     */
    static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Closes a player screen: its player's thread ends and the screen gives back the audio focus. */
    static void closeAndCheckLetGo(ActivityController<?> screen, ExoPlayer player, AudioManager audio) throws InterruptedException {
        // Taken before destroy so the thread can still be joined after the player is released.
        Thread playback = player.getPlaybackLooper().getThread();
        screen.pause().stop().destroy();
        // Waits up to 5 s for the thread to end; a thread still alive after that fails the check.
        playback.join(5000);
        assertFalse(playback.isAlive());
        // Compared with the activity itself, so the screen must be the listener it registered for
        // audio focus.
        assertEquals(screen.get(), shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    /**
     * setup drives the activity from create to resume, and idle then delivers the loaded lists.
     */
    static ActivityController<AllDownloadActivity> openDownloads() {
        ActivityController<AllDownloadActivity> c = Robolectric.buildActivity(AllDownloadActivity.class).setup();
        idle();
        return c;
    }

    @Test
    public void bothTabsListTheDownloadsNewestFirst() throws Exception {
        grant();
        file(videoDir, "old.mp4", 1_000_000L);
        file(videoDir, "new.mp4", 2_000_000L);
        // notes.txt is the newest file but must not appear, so only the .mp4 files become rows.
        file(videoDir, "notes.txt", 3_000_000L);
        file(DownloadUtils.imageDir, "a.jpg", 1_000_000L);
        file(DownloadUtils.imageDir, "b.jpg", 2_000_000L);
        AllDownloadActivity a = openDownloads().get();

        TabLayout tabs = a.findViewById(R.id.simpleTabLayout);
        assertEquals(asList("Videos", "Images"), asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString()));
        // The fragments are reached through static fields in DownloadUtils that the activity
        // fills.
        assertEquals(asList("new.mp4", "old.mp4"), names(DownloadUtils.downloadsFragment.recyclerView, R.id.list_item_completed_tv_download_file_name));
        // The 125000 ms registered by file() is shown as minutes and seconds: 02:05.
        assertEquals("02:05", ((TextView) row(DownloadUtils.downloadsFragment.recyclerView, 0).findViewById(R.id.list_item_completed_tv_video_length)).getText().toString());
        assertEquals(asList("b.jpg", "a.jpg"), names(DownloadUtils.imagesFragment.recyclerView, R.id.item_img_name));
    }

    @Test
    public void rowPlaysTheVideoNextStopsAtTheEndAndShareSendsVideo() throws Exception {
        grant();
        file(videoDir, "old.mp4", 1_000_000L);
        File newest = file(videoDir, "new.mp4", 2_000_000L);
        AllDownloadActivity a = openDownloads().get();

        // Row 0 is new.mp4, the newest file; tapping it starts PlayerActivity with that File as
        // the Vplay extra.
        row(DownloadUtils.downloadsFragment.recyclerView, 0).findViewById(R.id.complete_downloads_list_item_ll_comtainer).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newest, play.getSerializableExtra("Vplay"));

        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, play).setup();
        PlayerActivity p = player.get();
        assertEquals("new.mp4", p.titleView.getText().toString());
        // The first tap on next moves from 0 to 1. The second tap still leaves position at 1
        // because old.mp4 is the last of two videos, so the list does not wrap around.
        p.findViewById(R.id.ic_next).performClick();
        p.findViewById(R.id.ic_next).performClick();
        assertEquals("old.mp4", p.titleView.getText().toString());
        assertEquals(1, p.position);

        ComponentName sharer = new ComponentName("some.app", "some.app.Share");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("video/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sharer, filter);
        p.findViewById(R.id.menuu).performClick();
        // The share button starts a chooser. The actual send intent is its EXTRA_INTENT, which
        // carries the video now shown (old.mp4) as a URI ending in the file name.
        Intent share = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertTrue(share.getData().toString().endsWith("/old.mp4"));

        // Back finishes the screen, and closeAndCheckLetGo then destroys it and checks the
        // playback thread and the audio focus.
        p.onBackPressed();
        assertTrue(p.isFinishing());
        closeAndCheckLetGo(player, p.player, p.audioManager);
    }

    @Test
    public void deleteAsksMediaStoreAndTheRowGoesOnConsent() throws Exception {
        grant();
        file(videoDir, "old.mp4", 1_000_000L);
        File newest = file(videoDir, "new.mp4", 2_000_000L);
        // The provider only answers for new.mp4, with _id 7, so the delete request must name the
        // video collection URI with 7 appended.
        media.path = newest.getAbsolutePath();
        media.id = 7;
        AllDownloadActivity a = openDownloads().get();
        RecyclerView rv = DownloadUtils.downloadsFragment.recyclerView;

        // The row's menu button opens a confirm dialog. Pressing OK turns into a MediaStore delete
        // request launched with request code 1231.
        row(rv, 0).findViewById(R.id.list_item_completed_item_menu).performClick();
        clickOk();
        assertEquals(1231, shadowOf(a).getLastIntentSenderRequest().requestCode);
        assertEquals(asList(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 7)), media.asked);

        newest.delete(); // the system deletes the file when the user agrees, then reports RESULT_OK
        // RESULT_OK for request 1231 makes the activity show the success toast and reload the
        // list, which leaves only old.mp4.
        a.onActivityResult(1231, Activity.RESULT_OK, null);
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("old.mp4"), names(rv, R.id.list_item_completed_tv_download_file_name));
    }

    @Test
    public void imageRowOpensTheViewerOnItWhichSharesAndDeletesThePageShown() throws Exception {
        grant();
        File older = file(DownloadUtils.imageDir, "a.jpg", 1_000_000L);
        file(DownloadUtils.imageDir, "b.jpg", 2_000_000L);
        // Here the provider matches a.jpg, the older image, with _id 5; it sits at row 1 because
        // the list is newest first.
        media.path = older.getAbsolutePath();
        media.id = 5;
        ActivityController<AllDownloadActivity> list = openDownloads();

        // Row 1 is a.jpg, so the viewer opens on page 1 of 2 with that title.
        row(DownloadUtils.imagesFragment.recyclerView, 1).findViewById(R.id.main_lay).performClick();
        SelectedImageActivity s = Robolectric.buildActivity(SelectedImageActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        ViewPager pager = s.findViewById(R.id.view_pager);
        assertEquals(asList(2, 1, "a.jpg"), asList(pager.getAdapter().getCount(), pager.getCurrentItem(), s.titleView.getText().toString()));

        s.findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(s).getNextStartedActivity();
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/a.jpg"));

        s.findViewById(R.id.img_delete).performClick();
        clickOk();
        // The expected URI is the images collection with id 5 appended.
        assertEquals(asList(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "5")), media.asked);
        older.delete();
        s.onActivityResult(1231, Activity.RESULT_OK, null);
        // The exact text of the viewer's toast, which is not the same as the list screen's text.
        assertEquals("Delete Succesfully", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());

        list.pause().resume(); // back on the list, the images tab reloads
        idle();
        // Only b.jpg remains, because a.jpg was removed before the result came back.
        assertEquals(asList("b.jpg"), names(DownloadUtils.imagesFragment.recyclerView, R.id.item_img_name));
    }

    @Test
    public void storageRationaleRetriesAndDenialShowsToast() {
        // With the rationale flag set and no permissions granted, opening the list shows the
        // explanation dialog instead of requesting straight away.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        AllDownloadActivity a = openDownloads().get();

        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Read Permittion required", shadowOf(dialog).getTitle().toString());
        // OK on the dialog requests the permissions, and idle lets the request go out so it can be
        // read back.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Both permissions are reported as denied, which should produce the denial toast.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permittion denied downlaods cannot be loaded", ShadowToast.getTextOfLatestToast());
    }
}
