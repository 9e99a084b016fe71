/*
 * Holds one listed video: its file, name, size and duration in milliseconds; the image path
 * argument is not stored.
 */
package app.core;

import java.io.File;

public class DownloadedFile{

    public File file;

    public String name;
    public long size;
    public long  duration;

    public DownloadedFile(File file, String name, long size, String ImgPath, long duration) {
        this.file = file;
        this.name = name;
        this.size = size;
        this.duration = duration;
    }
}
