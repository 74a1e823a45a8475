package cat.gencat.justicia.cee.canalFax;

/**
 * The error that the fax channel answers when it refuses a request.
 */
public class ErrorType {

	private Long codiError;
	private String missatgeError;
	private String descError;

	public ErrorType(Long codiError, String missatgeError, String descError) {
		this.codiError = codiError;
		this.missatgeError = missatgeError;
		this.descError = descError;
	}

	public Long getCodiError() {
		return codiError;
	}

	public String getMissatgeError() {
		return missatgeError;
	}

	public String getDescError() {
		return descError;
	}
}
