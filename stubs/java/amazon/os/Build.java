// Stand-in for the device's vendor build information (amazon.os.Build); values from android.os.Build.
package amazon.os;

public class Build {
    public static final String MODEL = android.os.Build.MODEL;

    public static class VERSION {
        public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;
    }
}
