// Stand-in for the AdMob SDK's banner sizes.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize("BANNER", 320, 50);
	/** As wide as the screen. */
	public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER", -1, 50);

	private final String name;
	/** Size in dp; a width of -1 takes the full width. */
	final int width;
	final int height;

	private AdSize(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return name;
	}
}
