package cat.gencat.justicia.cee.canalFax;

/**
 * A document of a ceePeticioFax request: its name and its content, sent in base64.
 */
public class DocumentType {

	private String nomDocument;
	private byte[] b64;

	public String getNomDocument() {
		return nomDocument;
	}

	public void setNomDocument(String nomDocument) {
		this.nomDocument = nomDocument;
	}

	public byte[] getB64() {
		return b64;
	}

	public void setB64(byte[] b64) {
		this.b64 = b64;
	}
}
