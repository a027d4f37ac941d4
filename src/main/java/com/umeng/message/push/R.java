package com.umeng.message.push;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int upush_notification_content_color = 2131034354;
        public static final int upush_notification_title_color = 2131034355;

        private color() {
        }
    }

    public static final class id {
        public static final int upush_notification_app_name = 2131231221;
        public static final int upush_notification_banner = 2131231222;
        public static final int upush_notification_content = 2131231223;
        public static final int upush_notification_date = 2131231225;
        public static final int upush_notification_large_iv = 2131231226;
        public static final int upush_notification_shade_iv = 2131231227;
        public static final int upush_notification_small_icon = 2131231228;
        public static final int upush_notification_title = 2131231229;
        public static final int upush_notification_top_layout = 2131231230;
        public static final int upush_notification_content_layout = 2131231224;

        private id() {
        }
    }

    public static final class layout {
        public static final int upush_notification_banner_layout = 2131427466;
        public static final int upush_notification_shade_layout = 2131427467;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755042;

        private string() {
        }
    }
}
