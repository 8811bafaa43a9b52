package com.pelnevik.pelnevik.constant;

public class SPConstant {

    public static class SPfile {
        /**
         * Renaming this file name leaves settings saved under the old name unread.
         */
        public static final String APP_CONFIG_FILE = "app_config";
    }
}
