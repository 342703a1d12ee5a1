/*
 * Eager singleton holding one shared platform name that starts as "android" and that any caller
 * can overwrite.
 */
package SdkResources;

/**
 * The name of the platform the SDK runs on.
 */
public class PlatformInfoProvider {
    private static final PlatformInfoProvider instance = new PlatformInfoProvider();
    public String platformName = "android";

    public static PlatformInfoProvider getInstance() {
        return instance;
    }
}
