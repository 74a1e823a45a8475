/*
 * Runs the library from the command line as a module would. Given modulRespostaFax, it parses an
 * XML notice file and prints the answer that modulRespostaFax returns. Otherwise it sends the
 * listed files as one fax through CanalFaxWebServiceImpl and prints, from peticioFaxModul, the
 * outcome that reaches this module.
 */
package cat.gencat.justicia.cee.exemple;

import cat.gencat.justicia.cee.bo.impl.CanalFaxServiceBOImpl;
import cat.gencat.justicia.cee.model.xmlbeans.ModulRespostaFaxDocument;
import cat.gencat.justicia.cee.webservice.impl.CanalFaxWebServiceImpl;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Example of a module that uses the library: its BO extends CanalFaxServiceBOImpl, its callbacks
 * print what they receive, and CanalFaxWebServiceImpl gets it through setCanalFaxServiceBO.
 * Arguments: peticioFax|peticioFaxDocument url numeroFax fitxer... , or modulRespostaFax fitxer.xml
 */
public class ModulExemple extends CanalFaxServiceBOImpl {

	@Override
	public void peticioFaxModul(BigInteger codiControl, Long idRegistre, Long codiError, String missatgeError, String descError, List params) {
		System.out.println("peticioFaxModul: codiControl=" + codiControl + " idRegistre=" + idRegistre + " codiError=" + codiError
				+ " missatgeError=" + missatgeError + " descError=" + descError + " params=" + params);
	}

	@Override
	public void respostaFaxModul(BigInteger codiControl, BigInteger idRegistre, int codiEstat, String desEstat, String cosMissatge) {
		System.out.println("respostaFaxModul: codiControl=" + codiControl + " idRegistre=" + idRegistre + " codiEstat=" + codiEstat
				+ " desEstat=" + desEstat + " cosMissatge=" + cosMissatge);
	}

	public static void main(String[] args) throws Exception {
		ModulExemple modul = new ModulExemple();
		// With no arguments, args[0] throws ArrayIndexOutOfBoundsException.
		if (args[0].equals("modulRespostaFax")) {
			System.out.println(modul.modulRespostaFax(ModulRespostaFaxDocument.Factory.parse(new File(args[1]))));
			return;
		}
		CanalFaxWebServiceImpl canalFax = new CanalFaxWebServiceImpl();
		// The web service gets the module only through this setter, and this module's
		// peticioFaxModul then prints the outcome.
		canalFax.setCanalFaxServiceBO(modul);
		List<File> llistaFitxers = new ArrayList<File>();
		List<Map<String,Object>> llistaDocuments = new ArrayList<Map<String,Object>>();
		// Files start after mode, url and number. With exactly three arguments the list is empty;
		// with fewer, copyOfRange throws.
		for (String nom : Arrays.copyOfRange(args, 3, args.length)) {
			File fitxer = new File(nom);
			Map<String,Object> document = new HashMap<String,Object>();
			document.put("nomFitxer", fitxer.getName());
			// Each file is read wholly into memory, under the same map keys the tests use for
			// peticioFaxDocument.
			document.put("dadesFitxer", Files.readAllBytes(fitxer.toPath()));
			// Both lists are filled for every file, but only the one for the chosen mode is sent.
			llistaFitxers.add(fitxer);
			llistaDocuments.add(document);
		}
		// The params list is handed back to peticioFaxModul, so "exemple" shows up in the printed
		// outcome.
		List params = Arrays.asList("exemple");
		if (args[0].equals("peticioFax")) {
			canalFax.peticioFax(args[1], "EXEMPLE", args[2], llistaFitxers, params);
		} else {
			canalFax.peticioFaxDocument(args[1], "EXEMPLE", args[2], llistaDocuments, params);
		}
	}
}
