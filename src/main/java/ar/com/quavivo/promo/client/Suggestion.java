package ar.com.quavivo.promo.client;

/**
 * A promotion the engine suggests, read from the suggestions element of the answer.
 */
class Suggestion implements ISuggestion {

	private static final long serialVersionUID = 1L;
	private String id;
	private String descriptor;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public void setDescriptor(String descriptor) {
		this.descriptor = descriptor;
	}
}
