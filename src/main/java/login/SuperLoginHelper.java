/*
 * Keeps a single instance, created lazily on the first getInstance call. The method is
 * synchronized, so concurrent first calls still create only one.
 */
package login;

/**
 * The login screen's shared helper; the channel handler makes sure it exists before it opens the
 * screen.
 */
public class SuperLoginHelper {
    private static SuperLoginHelper instance;

    private SuperLoginHelper() {
    }

    public static synchronized SuperLoginHelper getInstance() {
        if (instance == null) {
            instance = new SuperLoginHelper();
        }
        return instance;
    }
}
