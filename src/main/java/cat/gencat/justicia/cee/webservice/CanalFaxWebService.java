/*
 * Two ways to ask the fax channel for a fax to a number, carrying the caller's params: files on
 * disk, or in-memory documents as maps.
 */
package cat.gencat.justicia.cee.webservice;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Sends faxes through the fax channel SOAP service.
 */
public interface CanalFaxWebService {

	@Deprecated
	public void peticioFax(String url, String idModul, String numeroFax, List<File> llistaFitxers, List params) throws Exception;

	public void peticioFaxDocument(String url, String idModul, String numeroFax, List<Map<String,Object>> llistaFitxers, List params) throws Exception;
}
