package aroma1997.core.client.util;

/**
 * Replacement for the core library's text colors: the formatting code of each.
 */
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
