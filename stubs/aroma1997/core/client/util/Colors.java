/**
 * Replacement for the core library's text colors: the formatting code of each.
 */
package aroma1997.core.client.util;

public enum Colors {
	RED("\u00a7c");

	private final String code;

	Colors(String code){
		this.code = code;
	}

	@Override
	public String toString(){
		return code;
	}
}
