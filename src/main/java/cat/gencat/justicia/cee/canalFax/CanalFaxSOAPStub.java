/*
 * Builds a ceePeticioFax request as a DOM element in NAMESPACE, wraps it in a SOAP body element,
 * posts it through an Axis Call, and reads the answer back into the caller's holders. The afegir
 * helper creates each child in the same document and namespace. The text helper returns the first
 * descendant with a given local name in any namespace. It is package-visible, so other classes of
 * this package read answers and requests the same way.
 */
package cat.gencat.justicia.cee.canalFax;

import cat.gencat.justicia.cee.canalFax.holders.ErrorTypeHolder;

import java.math.BigInteger;
import java.net.URL;
import java.util.Base64;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.holders.BigIntegerHolder;
import javax.xml.rpc.holders.LongWrapperHolder;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.apache.axis.message.SOAPBodyElement;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Client of the fax channel's SOAP operation ceePeticioFax (document/literal), posted to the
 * address that the stub was made for, with the stub's timeout.
 */
public class CanalFaxSOAPStub extends Stub {

	public static final String NAMESPACE = "http://justicia.gencat.cat/cee/canalFax";

	public CanalFaxSOAPStub(URL endpointURL, Service service) {
		this.cachedEndpoint = endpointURL;
		this.service = service;
	}

	/**
	 * Fills codiControl, and idRegistre or error as the answer holds them; a transport failure or
	 * a SOAP fault is thrown.
	 */
	public void ceePeticioFax(String idModul, String numeroFax, LlistaDocumentsType llistaDocuments, BigIntegerHolder codiControl, LongWrapperHolder idRegistre, ErrorTypeHolder error) throws Exception {
		// The request starts in a new, empty Document, and afegir takes every child from the
		// parent's owner document, so all nodes belong to this one document.
		Element peticio = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElementNS(NAMESPACE, "ceePeticioFax");
		afegir(peticio, "idModul", idModul);
		afegir(peticio, "numeroFax", numeroFax);
		// With null text, setTextContent leaves the element empty, so llistaDocuments and each
		// document element are bare containers.
		Element llista = afegir(peticio, "llistaDocuments", null);
		// Documents go out in list order; a null llistaDocuments throws NullPointerException
		// before anything is sent.
		for (DocumentType document : llistaDocuments.getDocument()) {
			Element element = afegir(llista, "document", null);
			afegir(element, "nomDocument", document.getNomDocument());
			// Base64.getEncoder().encodeToString throws NullPointerException on a null byte array,
			// so every document needs content.
			afegir(element, "b64", Base64.getEncoder().encodeToString(document.getB64()));
		}
		// Stub._createCall() sets neither the endpoint nor the timeout on the Call.
		Call call = _createCall();
		call.setTargetEndpointAddress(cachedEndpoint);
		call.setTimeout(cachedTimeout);
		// The first body element of the answer is taken as the whole response; an answer with no
		// body element fails on get(0).
		Element resposta = ((SOAPBodyElement) ((Vector<?>) call.invoke(new Object[] {new SOAPBodyElement(peticio)})).get(0)).getAsDOM();

		// codiControl is required: if it is absent, new BigInteger(null) throws
		// NullPointerException, while an answer such as <codiControl>-1</codiControl> gives -1.
		codiControl.value = new BigInteger(text(resposta, "codiControl"));
		String id = text(resposta, "idRegistre");
		// Error answers carry no idRegistre, so the holder gets null.
		idRegistre.value = (id == null) ? null : Long.valueOf(id);
		// The error holder is only written when an error element exists; otherwise its value stays
		// as the caller left it, and a missing codiError makes Long.valueOf throw
		// NumberFormatException.
		if (resposta.getElementsByTagNameNS("*", "error").getLength() > 0) {
			error.value = new ErrorType(Long.valueOf(text(resposta, "codiError")), text(resposta, "missatgeError"), text(resposta, "descError"));
		}
	}

	private static Element afegir(Element pare, String nom, String text) {
		Element element = pare.getOwnerDocument().createElementNS(NAMESPACE, nom);
		element.setTextContent(text);
		pare.appendChild(element);
		return element;
	}

	/**
	 * The match is the first in document order among all descendants, not just children, and the
	 * "*" wildcard accepts any namespace.
	 */
	static String text(Element pare, String nom) {
		NodeList elements = pare.getElementsByTagNameNS("*", nom);
		return (elements.getLength() == 0) ? null : elements.item(0).getTextContent();
	}
}
