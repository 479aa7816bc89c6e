package com.huawei.android.hms.base;

/**
 * 资源文件包
 *
 */
public final class R {
    private R() {
    }

    /**
     * 颜色资源包
     *
     */
    public static final class color {
        public static final int emui_color_gray_1 = 0x7f060075;

        public static final int emui_color_gray_10 = 0x7f060076;

        public static final int emui_color_gray_7 = 0x7f060077;

        private color() {
        }

    }

    /**
     * 字符串资源包
     *
     */
    public static final class string {
        public static final int hms_apk_not_installed_hints = 0x7f11009c;

        public static final int hms_bindfaildlg_message = 0x7f11009d;

        public static final int hms_bindfaildlg_title = 0x7f11009e;

        public static final int hms_confirm = 0x7f11009f;

        public static final int hms_is_spoof = 0x7f1100a0;

        public static final int hms_spoof_hints = 0x7f1100a2;

        private string() {
        }

    }

    /**
     * id资源包
     *
     */
    public static final class id {
        public static final int enable_service_text = 0x7f0900a5;

        private id() {
        }

    }

    /**
     * 布局资源包
     *
     */
    public static final class layout {
        public static final int activity_endisable_service = 0x7f0c001c;

        private layout() {
        }

    }

    /**
     * 样式资源包
     *
     */
    public static final class style {
        public static final int Base_Translucent = 0x7f1200dc;

        private style() {
        }

    }
}
