package app.core;

import com.welravo.instafb.downloader.InstaDownloadActivity;
import com.welravo.instafb.downloader.data.ResponseModel;

/**
 * Carries ResponseModel as its type argument. The constructor keeps nothing.
 */
public class ResponseModelToken extends d.d.e.d0.a<ResponseModel> {

    public ResponseModelToken(InstaDownloadActivity.ResponseHandler handler) {
    }

}
