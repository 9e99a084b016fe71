/*
 * Plain holder read through getters. Each field stays null when its key is missing from the list
 * entry.
 */
package com.welravo.instafb.downloader.data;

/**
 * One VPN server of the server list (Gson fields named as the list's JSON); conUrl is the address
 * of its .ovpn config.
 */
public class ServerModel {
    private String countryname;
    private String username;
    private String password;
    private String conUrl;

    public String getCountryname() {
        return countryname;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getConUrl() {
        return conUrl;
    }
}
