/*
 * Gson TypeToken subclass that captures the ResponseModel type so JSON can be parsed into it; the
 * handler argument is not stored.
 */
package app.core;

import com.welravo.instafb.downloader.InstaDownloadActivity;
import com.welravo.instafb.downloader.data.ResponseModel;
import com.google.gson.reflect.TypeToken;

public class ResponseModelToken extends TypeToken<ResponseModel> {

    public ResponseModelToken(InstaDownloadActivity.ResponseHandler handler) {
    }

}
