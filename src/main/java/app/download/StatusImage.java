/*
 * Plain holder for one status file: its name, full path and selection flag.
 */
package app.download;

public class StatusImage {
    public String name, path;
    public Boolean selected;

}
