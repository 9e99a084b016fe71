/*
 * Gson sets the public ip field directly from the answer's ip key.
 */
package com.welravo.instafb.downloader.data;

/**
 * Answer of the IP lookup: the address the device is seen from.
 */
public class IPLocation {
    public String ip;
}
