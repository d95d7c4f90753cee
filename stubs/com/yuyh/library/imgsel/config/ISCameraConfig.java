// Replaces imgsel's (com.yuyh.library.imgsel) ISCameraConfig: the camera page's settings (the crop is kept but not done).
package com.yuyh.library.imgsel.config;

public class ISCameraConfig {
    public boolean needCrop;

    public static class Builder {
        private final ISCameraConfig config = new ISCameraConfig();

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public ISCameraConfig build() {
            return config;
        }
    }
}
