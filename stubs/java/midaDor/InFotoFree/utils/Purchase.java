// Part of the billing stand-in (see IabHelper): a completed purchase.
package midaDor.InFotoFree.utils;

public class Purchase {
	private final String sku;

	/**
	 * Google's Purchase parses purchase JSON instead.
	 */
	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
