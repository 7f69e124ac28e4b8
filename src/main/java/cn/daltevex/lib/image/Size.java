package cn.daltevex.lib.image;

/**
 * Width and height of an image or of the view that shows it.
 */
public class Size {
	private final int width;
	private final int height;

	/**
	 * No checks: zero or negative sizes are stored as given.
	 */
	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
