/* Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks): a link in its long form. */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public final class DynamicLink {
    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String prefix) {
            domainUriPrefix = prefix;
            return this;
        }

        /** https://<prefix>/?link=<encoded deep link> */
        public DynamicLink buildDynamicLink() {
            // Only the prefix and link go in, because the SDK builder's Android, iOS and social
            // parameters have no setters here.
            return new DynamicLink(Uri.parse(domainUriPrefix + "/?link=" + Uri.encode(String.valueOf(link))));
        }
    }
}
