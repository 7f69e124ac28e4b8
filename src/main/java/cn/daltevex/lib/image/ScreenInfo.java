package cn.daltevex.lib.image;

/**
 * Size and density of the screen, as AndroidUtils.getScreenInfo reads them.
 */
public class ScreenInfo {
	/**
	 * Pixels, set by the setters; a new instance holds 0 until then.
	 */
	private int width;
	private int height;
	private int densityDpi;

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setDensityDpi(int densityDpi) {
		this.densityDpi = densityDpi;
	}

	public int getWidth() {
		return width;
	}
}
