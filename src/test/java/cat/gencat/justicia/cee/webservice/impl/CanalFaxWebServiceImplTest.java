/*
 * Integration tests of CanalFaxWebServiceImpl against CanalFaxServidorSimulat, started once on a
 * free local port with a temporary folder. Each test sends a request, then checks what
 * ModulProva's peticioFaxModul recorded and, on success, the files the server stored. JUnit makes
 * a new instance per test, so each test gets a fresh module and service, joined in setUp.
 */
package cat.gencat.justicia.cee.webservice.impl;

import static org.junit.Assert.*;

import cat.gencat.justicia.cee.bo.impl.ModulProva;
import cat.gencat.justicia.cee.canalFax.CanalFaxServidorSimulat;

import java.io.File;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CanalFaxWebServiceImplTest {

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();
	static String url;
	ModulProva modul = new ModulProva();
	CanalFaxWebServiceImpl canalFax = new CanalFaxWebServiceImpl();
	List<Object> params = Arrays.asList((Object) "expedient");

	@Before
	public void setUp() {
		canalFax.setCanalFaxServiceBO(modul);
	}

	@BeforeClass
	public static void iniciarCanalFax() throws Exception {
		int port = portLliure();
		url = "http://127.0.0.1:" + port + "/";
		// main returns once the HttpServer is started; its threads keep answering for the whole
		// test class.
		CanalFaxServidorSimulat.main(new String[] {String.valueOf(port), carpeta.getRoot().getPath()});
	}

	/**
	 * Binding port 0 lets the system pick a free port, which is released again when the socket
	 * closes.
	 */
	static int portLliure() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Builds a document under the nomFitxer and dadesFitxer keys; the bytes use the platform's
	 * default charset.
	 */
	static Map<String,Object> fitxer(String nomFitxer, String dades) {
		Map<String,Object> fitxer = new HashMap<String,Object>();
		fitxer.put("nomFitxer", nomFitxer);
		fitxer.put("dadesFitxer", dades.getBytes());
		return fitxer;
	}

	/**
	 * Checks the request succeeded (codiControl 0; no code, message or description; params
	 * returned), then reads the stored document from the folder named by the idRegistre the module
	 * received.
	 */
	private String desat(String nomDocument) throws Exception {
		assertEquals(BigInteger.ZERO, modul.peticio[0]);
		assertArrayEquals(new Object[] {null, null, null, params}, Arrays.copyOfRange(modul.peticio, 2, 6));
		return new String(Files.readAllBytes(new File(carpeta.getRoot(), modul.peticio[1] + "/" + nomDocument).toPath()));
	}

	@Test
	public void peticioFaxDocumentDesaElsDocuments() throws Exception {
		canalFax.peticioFaxDocument(url, "CEE", "931234567", Arrays.asList(fitxer("informe", "Informe"), fitxer("acta.Pdf", "Acta")), params);
		// "informe" is stored as informe.pdf, while "acta.Pdf", which already ends in .Pdf, keeps
		// its name.
		assertEquals("Informe", desat("informe.pdf"));
		assertEquals("Acta", desat("acta.Pdf"));
	}

	@Test
	public void peticioFaxEnviaElsFitxersDelDisc() throws Exception {
		File fitxer = carpeta.newFile("carta.txt");
		Files.write(fitxer.toPath(), "Carta".getBytes());
		canalFax.peticioFax(url, "CEE", "931234567", Arrays.asList(fitxer), params);
		// Files sent by peticioFax keep their own name and extension, here carta.txt.
		assertEquals("Carta", desat("carta.txt"));
	}

	@Test
	public void errorDelServeiArribaAlModul() throws Exception {
		// The server rejects a null number with error 1, and the module gets codiControl -1, no
		// idRegistre, the server's code and texts, and its params.
		canalFax.peticioFaxDocument(url, "CEE", null, Arrays.asList(fitxer("informe", "Informe")), params);
		assertArrayEquals(new Object[] {BigInteger.valueOf(-1), null, 1L, "Falta el n\u00famero de fax", "La petici\u00f3 ceePeticioFax no t\u00e9 numeroFax", params}, modul.peticio);
	}

	@Test
	public void serveiSenseRespostaArribaAlModul() throws Exception {
		Object[] esperat = {BigInteger.valueOf(-1), null, -1L, "Error en el servei de petici\u00f3 de fax"};
		// Nothing listens on a port that was just freed, so the call fails in transport, and both
		// methods report codiControl -1, code -1 and a fixed message; only the first four values
		// are compared.
		String senseServei = "http://127.0.0.1:" + portLliure() + "/";
		canalFax.peticioFax(senseServei, "CEE", "931234567", Arrays.asList(carpeta.newFile("buit.pdf")), params);
		assertArrayEquals(esperat, Arrays.copyOf(modul.peticio, 4));
		// Clearing the record stops the second assert from passing on the first call's values.
		modul.peticio = null;
		canalFax.peticioFaxDocument(senseServei, "CEE", "931234567", Arrays.asList(fitxer("informe", "Informe")), params);
		assertArrayEquals(esperat, Arrays.copyOf(modul.peticio, 4));
	}
}
