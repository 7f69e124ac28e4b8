package cn.daltevex.lib.image;

/**
 * Uri schemes of the images the loader reads from the file system.
 */
public enum UriScheme {
	FILE("file://");

	private final String prefix;

	UriScheme(String prefix) {
		this.prefix = prefix;
	}

	public String wrap(String path) {
		return prefix + path;
	}
}
