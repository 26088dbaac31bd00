/*
 * Lazily creates a single DefaultStorage as the shared provider on the first getInstance call;
 * resolve forwards its id to that shared instance.
 */
package unnamed;

/**
 * 存储提供
 */
public abstract class StorageProvider {

	/**
     * 存储提供
     */
    private static StorageProvider instance;

    protected StorageProvider() {
    }

    /**
     * 获取默认提供者
     */
    public static StorageProvider getInstance() {
        if (instance == null) {
            instance = new DefaultStorage();
        }
        return instance;
    }

    /**
     * 委托给默认提供者
     */
    public int resolve(int id) {
        return instance.resolve(id);
    }
}
