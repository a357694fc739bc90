package game.sweet.block.mobi.vserv.android.ads;

/**
 * ViewNotEmpty exception for handling exceptions in case the passed View is not
 * empty
 */
public class ViewNotEmptyException extends Exception {

	/**
	 * Checked exception for a view that was passed in not empty. All constructors forward to
	 * Exception.
	 */
	public ViewNotEmptyException() {
	}

	public ViewNotEmptyException(String message) {
		super(message);
	}

	public ViewNotEmptyException(String message, Throwable cause) {
		super(message, cause);
	}

	public ViewNotEmptyException(Throwable cause) {
		super(cause);
	}

}
