/*
 * Holds a category's record-store id, title and server address for syncing, all set once in the
 * constructor and read only through getters.
 */
package unnamed;

/**
 * 账目类别: "i" 收入, "e" 支出
 */
public final class Category {

	/**
	 * 记录库名
	 */
	private String id;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 同步上传地址
	 */
	private String serverUrl;

	public Category(String id, String title, String uploadUrl, String downloadUrl) {
		this.id = id;
		this.title = title;
		// The upload address is what getServerUrl returns.
		this.serverUrl = uploadUrl;
	}

	public final String getId() {
		return id;
	}

	public final String getTitle() {
		return title;
	}

	public final String getServerUrl() {
		return serverUrl;
	}
}
