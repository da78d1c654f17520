/*
 * The name is set once by the constructor and has no setter, so only the value can change later,
 * through setValue.
 */
package ar.com.quavivo.promo.client;

/**
 * Name/value pair of a line or a benefit.
 */
class Attribute implements IAttribute {

	private static final long serialVersionUID = 1L;
	private String name;
	private String value;

	public Attribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String sValue) {
		this.value = sValue;
	}
}
