package cat.gencat.justicia.cee.canalFax;

import java.util.ArrayList;
import java.util.List;

/**
 * The documents of a ceePeticioFax request, in the order they were added.
 */
public class LlistaDocumentsType {

	private List<DocumentType> document = new ArrayList<DocumentType>();

	public List<DocumentType> getDocument() {
		return document;
	}

	public void addDocument(DocumentType document) {
		this.document.add(document);
	}
}
