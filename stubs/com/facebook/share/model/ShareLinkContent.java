/* Stand-in for the Facebook SDK (com.facebook), see FacebookDialogBase and LoginManager. */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Keeps only the content URL, while the SDK's builder also takes a quote, hashtag and other share
 * fields.
 */
public final class ShareLinkContent {
    private final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    @Override
    public String toString() {
        return "ShareLinkContent{" + contentUrl + "}";
    }

    public static final class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
