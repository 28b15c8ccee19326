/*
 * Checked exception whose message-taking constructors prefix the text with "[ErrorMessage]: ", and
 * whose getMessage puts the cause's message on the line before its own.
 */
package g.a.a.a.a;

public class b extends Exception {
	private Boolean a = false;

	public b() {
	}

	public b(String message) {
		super("[ErrorMessage]: " + message);
	}

	public b(Throwable cause) {
		super(cause);
	}

	public b(String message, Throwable cause) {
		this(message, cause, false);
	}

	/**
	 * Only the constructors taking both a message and a cause set the flag returned by a() and
	 * reach the i.e.o call; the others leave the flag false.
	 */
	public b(String message, Throwable cause, Boolean silent) {
		super("[ErrorMessage]: " + message, cause);
		this.a = silent;
		g.a.a.a.a.i.e.o(this);
	}

	public Boolean a() {
		return a;
	}

	@Override
	public String getMessage() {
		String errorMessage = super.getMessage();
		if (this.getCause() != null) {
			errorMessage = this.getCause().getMessage() + "\n" + errorMessage;
		}

		return errorMessage;
	}

}
