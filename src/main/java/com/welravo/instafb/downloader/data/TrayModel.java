/*
 * One tray entry. Gson fills user, whose pk identifies that user in the
 * users/<pk>/full_detail_info/ path; username and the picture URL are used for display.
 */
package com.welravo.instafb.downloader.data;

public class TrayModel {
    private User user;

    public User getUser() {
        return user;
    }

    public static class User {
        private long pk;
        private String username;
        private String profile_pic_url;

        public long getPk() {
            return pk;
        }

        public String getUsername() {
            return username;
        }

        public String getProfile_pic_url() {
            return profile_pic_url;
        }
    }
}
