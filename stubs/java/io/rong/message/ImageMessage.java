// Stand-in for the RongCloud IM SDK: an image message body (thumbnail, local and remote address).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;

    public ImageMessage(Uri thumUri, Uri localUri) {
        super("RC:ImgMsg");
        this.thumUri = thumUri;
        this.localUri = localUri;
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        return new ImageMessage(thumUri, localUri);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    /** Without an upload service the remote address is the local one unless set. */
    public Uri getRemoteUri() {
        return remoteUri != null ? remoteUri : localUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }
}
