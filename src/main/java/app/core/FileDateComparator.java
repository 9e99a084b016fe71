/*
 * Orders files by last-modified time, newest first; LoadFilesTask uses it for its sort. The
 * constructor argument is not stored.
 */
package app.core;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator<File> {
    public FileDateComparator(DownloadedImagesFragment.LoadFilesTask loadFilesTask) {
    }

    @Override
    public int compare(File file, File file2) {
        // Example: a file modified at 2000 ms compared with one at 1000 ms returns -1, so the
        // newer file sorts first. Equal times return 0 and keep their relative order, since
        // Arrays.sort on objects is stable.
        if (file.lastModified() < file2.lastModified()) {
            return 1;
        }
        if (file.lastModified() > file2.lastModified()) {
            return -1;
        }
        return 0;
    }
}
