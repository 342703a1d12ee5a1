/*
 * Holds one mutable static int that every reader of the class shares, with no synchronisation or
 * reset.
 */
package support;

/**
 * Flag read by the login screen before it resolves its layout.
 */
public class ResourceIdHelper {
    public static int flag;
}
