package SdkHelpers;

/**
 * Names the 3DES/CBC coding of EncryptedDataHolder in its log lines.
 */
public class DesCbcUtil {
}
