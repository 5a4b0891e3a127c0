// Plain stand-in for the Alibaba Wantu media SDK: where an upload goes (dir, file name) and its tag.
package com.alibaba.sdk.android.media.upload;

public class UploadOptions {
    final String tag;
    final String aliases;
    final String dir;

    private UploadOptions(Builder builder) {
        tag = builder.tag;
        aliases = builder.aliases;
        dir = builder.dir;
    }

    public static class Builder {
        private String tag;
        private String aliases;
        private String dir;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder aliases(String aliases) {
            this.aliases = aliases;
            return this;
        }

        public Builder dir(String dir) {
            this.dir = dir;
            return this;
        }

        public UploadOptions build() {
            return new UploadOptions(this);
        }
    }
}
