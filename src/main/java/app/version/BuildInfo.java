package app.version;

public final class BuildInfo {

        public static String getBuildInfo() {
            try {
                return app.build.BuildConfig.VERSION_NAME.toString();
            } catch (NoClassDefFoundError e) {
                // Returns null when the class is unavailable at runtime.
                return null;
            }
        }
}
