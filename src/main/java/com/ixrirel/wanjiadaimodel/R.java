package com.ixrirel.wanjiadaimodel;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080016;
        public static final int activity_vertical_margin=0x7f080017;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02003d;
    }
    public static final class id {
        /** Notification图标文本布局 */
        public static final int notification_image=0x7f0c011e;
        /** Notification进度条布局 */
        public static final int notification_progress=0x7f0c0120;
        /** Notification提示文本布局 */
        public static final int notification_text=0x7f0c011f;
    }
    public static final class layout {
        /** Notification布局 */
        public static final int update_notification=0x7f030057;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090028;
        public static final int AppTheme=0x7f090029;
    }
}
