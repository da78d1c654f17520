package ar.com.quavivo.promo.client;

import java.io.Serializable;
import java.util.List;

/**
 * A group of options of the answer; an option may hold further groups.
 */
class OptionGroup implements IOptionGroup, Serializable {

	private String id;
	private List options;

	public List getOptions() {
		return options;
	}

	public void setOptions(List options) {
		this.options = options;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
