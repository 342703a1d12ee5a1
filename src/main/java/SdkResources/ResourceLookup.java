/*
 * Eager singleton whose lookups go through ResourceHelper2.getInstance(), so ResourceHelper2.init
 * must have run before the first lookup.
 */
package SdkResources;

/**
 * Resource ids by (name, type); hands on to ResourceHelper2, which SuperHelper initialises.
 */
public class ResourceLookup {
    private static final ResourceLookup instance = new ResourceLookup();

    public static ResourceLookup getInstance() {
        return instance;
    }

    public int getResourceId(String name, String type) {
        return ResourceHelper2.getInstance().getIdentifier(name, type);
    }
}
