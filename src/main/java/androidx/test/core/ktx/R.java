package androidx.test.core.ktx;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int WhiteBackgroundDialogTheme = 2131821295;
        public static final int WhiteBackgroundTheme = 2131821296;

        private style() {
        }
    }
}
