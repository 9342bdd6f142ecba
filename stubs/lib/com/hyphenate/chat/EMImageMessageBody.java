/*
 * Stand-in for the Hyphenate (Easemob 3.x) chat SDK (com.hyphenate): the real SDK needs native
 * libraries and a chat server, so this is a small in-memory chat service for one process.
 * EMImageMessageBody: the picture of an image message. With no server in between, the sender's
 * file is also the copy a receiver loads.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final File image;

    public EMImageMessageBody(File image) {
        this.image = image;
    }

    public String getLocalUrl() {
        return image.getPath();
    }

    /**
     * Gives a file URI of the local image, not a server address as in the SDK.
     */
    public String getRemoteUrl() {
        return image.toURI().toString();
    }
}
