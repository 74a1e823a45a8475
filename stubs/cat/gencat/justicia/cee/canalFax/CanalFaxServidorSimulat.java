/*
 * Answers each request with codiControl 0 and the next idRegistre, or -1 with error 1 or 2 when
 * the number or the documents are missing. The counter is static, so numbers start at 1 and rise
 * across all requests in the JVM.
 */
package cat.gencat.justicia.cee.canalFax;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the outside fax channel SOAP service, which cannot be had here: it sends no fax.
 * Listens on 127.0.0.1 and the given port and stores the documents of each accepted ceePeticioFax
 * under the given folder, in a folder named after the request's idRegistre.
 * Arguments: port folder
 */
public class CanalFaxServidorSimulat {

	private static long idRegistre;

	public static void main(String[] args) throws Exception {
		File carpeta = new File(args[1]);
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		servidor.createContext("/", intercanvi -> {
			String resposta;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				resposta = respondre(factory.newDocumentBuilder().parse(intercanvi.getRequestBody()).getDocumentElement(), carpeta);
			} catch (Exception ex) {
				throw new IOException(ex);
			}
			byte[] bytes = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><ceePeticioFaxResponse xmlns=\""
					+ CanalFaxSOAPStub.NAMESPACE + "\">" + resposta + "</ceePeticioFaxResponse></soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
			intercanvi.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			intercanvi.sendResponseHeaders(200, bytes.length);
			intercanvi.getResponseBody().write(bytes);
			intercanvi.close();
		});
		servidor.start();
		System.out.println("Canal de fax simulat a http://127.0.0.1:" + args[0] + "/, documents a " + carpeta.getAbsolutePath());
	}

	private static String respondre(Element peticio, File carpeta) throws IOException {
		String numeroFax = CanalFaxSOAPStub.text(peticio, "numeroFax");
		NodeList documents = peticio.getElementsByTagNameNS("*", "document");
		if ((numeroFax == null) || numeroFax.isEmpty()) {
			return error(1, "Falta el n\u00famero de fax", "La petici\u00f3 ceePeticioFax no t\u00e9 numeroFax");
		}
		if (documents.getLength() == 0) {
			return error(2, "Falta el document", "La petici\u00f3 ceePeticioFax no t\u00e9 cap document");
		}
		File desti = new File(carpeta, String.valueOf(++idRegistre));
		desti.mkdirs();
		for (int i = 0; i < documents.getLength(); i++) {
			Element document = (Element) documents.item(i);
			String b64 = CanalFaxSOAPStub.text(document, "b64");
			Files.write(new File(desti, CanalFaxSOAPStub.text(document, "nomDocument")).toPath(), Base64.getMimeDecoder().decode(b64));
		}
		System.out.println("Fax " + idRegistre + " al " + numeroFax + ": " + documents.getLength() + " document(s) desat(s) a " + desti);
		return "<codiControl>0</codiControl><idRegistre>" + idRegistre + "</idRegistre>";
	}

	private static String error(long codiError, String missatgeError, String descError) {
		return "<codiControl>-1</codiControl><error><codiError>" + codiError + "</codiError><missatgeError>" + missatgeError
				+ "</missatgeError><descError>" + descError + "</descError></error>";
	}
}
