package com.obrilor.remotecontrol.api;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int gpvGridColor = 0x7f040134;
        public static final int gpvLineColor = 0x7f040135;
        public static final int gpvLineWidth = 0x7f040136;
        public static final int gpvPasswordLength = 0x7f040137;
        public static final int gpvPasswordTransformation = 0x7f040138;
        public static final int gpvPasswordType = 0x7f040139;
        public static final int gpvTextColor = 0x7f04013a;
        public static final int gpvTextSize = 0x7f04013b;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher = 0x7f080111;
    }

    public static final class id {
        private id() {
        }

        public static final int inputView = 0x7f0901b5;
        public static final int numberPassword = 0x7f090245;
        public static final int textPassword = 0x7f09032b;
        public static final int textVisiblePassword = 0x7f09032f;
        public static final int textWebPassword = 0x7f090330;
    }

    public static final class layout {
        private layout() {
        }

        public static final int divider = 0x7f0c008e;
        public static final int gridpasswordview = 0x7f0c00ac;
        public static final int textview = 0x7f0c0126;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f100047;
    }

    public static final class style {
        private style() {
        }

        public static final int GridPasswordView = 0x7f1100e4;
        public static final int GridPasswordView_Divider = 0x7f1100e5;
        public static final int GridPasswordView_EditText = 0x7f1100e6;
        public static final int GridPasswordView_TextView = 0x7f1100e7;
    }

    public static final class styleable {
        public static final int[] gridPasswordView = {
                R.attr.gpvGridColor,
                R.attr.gpvLineColor,
                R.attr.gpvLineWidth,
                R.attr.gpvPasswordLength,
                R.attr.gpvPasswordTransformation,
                R.attr.gpvPasswordType,
                R.attr.gpvTextColor,
                R.attr.gpvTextSize
        };
        public static final int gridPasswordView_gpvGridColor = 0;
        public static final int gridPasswordView_gpvLineColor = 1;
        public static final int gridPasswordView_gpvLineWidth = 2;
        public static final int gridPasswordView_gpvPasswordLength = 3;
        public static final int gridPasswordView_gpvPasswordTransformation = 4;
        public static final int gridPasswordView_gpvPasswordType = 5;
        public static final int gridPasswordView_gpvTextColor = 6;
        public static final int gridPasswordView_gpvTextSize = 7;

        private styleable() {
        }
    }
}
