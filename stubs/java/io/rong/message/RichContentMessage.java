// Stand-in for the RongCloud IM SDK: a picture-and-text message body.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * No link URL field, unlike the SDK's picture-and-text message, which also carries a url.
 */
public class RichContentMessage extends MessageContent {

    private String title;
    private String content;
    private String imgUrl;
    private String extra;

    public RichContentMessage(String title, String content, String imgUrl) {
        super("RC:ImgTextMsg");
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl) {
        return new RichContentMessage(title, content, imgUrl);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
