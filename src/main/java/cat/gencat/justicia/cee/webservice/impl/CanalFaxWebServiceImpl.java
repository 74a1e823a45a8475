/*
 * Sends fax requests to a remote SOAP fax channel and reports each outcome to the injected
 * business object. Both request methods build a port stub from the given URL, pack each file into
 * a document list, call ceePeticioFax, then call peticioFaxModul with either code 0 and the
 * registry id or code -1 and the service's error fields. Any exception along the way is reported
 * as code -1 with error code -1 and the first stack frame as description; if that report also
 * throws, it is only logged. The business object must be set through the setter before either
 * request method is called.
 */
package cat.gencat.justicia.cee.webservice.impl;

import cat.gencat.justicia.cee.bo.CanalFaxServiceBO;
import cat.gencat.justicia.cee.canalFax.CanalFaxSOAPQSServiceLocator;
import cat.gencat.justicia.cee.canalFax.CanalFaxSOAPStub;
import cat.gencat.justicia.cee.canalFax.DocumentType;
import cat.gencat.justicia.cee.canalFax.LlistaDocumentsType;
import cat.gencat.justicia.cee.canalFax.holders.ErrorTypeHolder;
import cat.gencat.justicia.cee.webservice.CanalFaxWebService;

import es.tsystems.common.model.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.holders.BigIntegerHolder;
import javax.xml.rpc.holders.LongWrapperHolder;

public class CanalFaxWebServiceImpl 
implements CanalFaxWebService 
{
	

	/**
	 * Receives every outcome of a fax request, success or failure, always together with the
	 * caller's params list unchanged.
	 */
	private CanalFaxServiceBO canalFaxServiceBO;


	public CanalFaxServiceBO getCanalFaxServiceBO() 
	{
		return canalFaxServiceBO;
	}

	public void setCanalFaxServiceBO(CanalFaxServiceBO canalFaxServiceBO) 
	{
		this.canalFaxServiceBO = canalFaxServiceBO;
	}
	
@Override
@Deprecated	
public void peticioFax (String url, String idModul, String numeroFax, List<File> llistaFitxers, List params) throws Exception
{
	try 
	{
		LogUtil.info(this, new Object[] {"Inici de peticio de Fax amb:\n url="+url+"\n idModul="+ idModul + "\n numeroFax=" + numeroFax});
		CanalFaxSOAPStub ceeCanalFax = new CanalFaxSOAPQSServiceLocator().getcanalFaxSOAPQSPort(new URL(url));
		// The timeout is in milliseconds, so each SOAP call may wait up to one minute before
		// failing into the catch block.
		ceeCanalFax.setTimeout(60000);

		// These holders are output parameters filled by ceePeticioFax; only codiControl decides
		// which branch follows, and idRegistre is only forwarded on success.
		BigIntegerHolder codiControl = new BigIntegerHolder(BigInteger.ZERO);
		LongWrapperHolder idRegistre = new LongWrapperHolder(0L);
		ErrorTypeHolder error        = new ErrorTypeHolder();
		LlistaDocumentsType llistaDocuments = new LlistaDocumentsType();
		
		
		for (File file : llistaFitxers)
		{
			DocumentType document = new DocumentType();
			document.setNomDocument(file.getName());

			// Each file is read fully into memory before the call, so the request size grows with
			// the total size of all files in the list.
			document.setB64(inputStreamToBytes(new FileInputStream(file)));

			llistaDocuments.addDocument(document);
		}
		LogUtil.info(this, new Object[] {"Abans de realitzar la Peticio de Fax:\n idModul="+ idModul + "\n numeroFax=" + numeroFax});
		// Afterwards, success means codiControl.value is 0; any other value,
		// including null, takes the error branch with the service's error fields.
		ceeCanalFax.ceePeticioFax(idModul, numeroFax, llistaDocuments, codiControl, idRegistre, error);
		/**
		 * codiControl      = 0: OK, altrament ERROR
		 * error            = Si hi ha ERROR
		 * 					error.codiError    = Codi de l'error
		 * 					error.missatgeError = Missatge de l'error 
		 * 					error.descError    = Descripció de l'error
		 * Cridada al BO
		 */
		if ( BigInteger.ZERO.equals(codiControl.value) ) 
		{
			LogUtil.info(this, new Object[] {"Despres de la peticio: "});
			LogUtil.info(this, new Object[] {idRegistre.value});
			canalFaxServiceBO.peticioFaxModul ( BigInteger.ZERO,idRegistre.value, null, null, null,params);
		} 
		else 
		{
			// On failure the registry id is passed as null and the three error fields come from
			// the service's returned error object.
			canalFaxServiceBO.peticioFaxModul ( BigInteger.valueOf(-1), null, error.value.getCodiError(), error.value.getMissatgeError(), error.value.getDescError(),params);
		}
		
		} catch (Exception ex) 
		{		
			try {				
				// Error code -1 and the fixed message mark a failure raised locally, such as a bad
				// URL, an unreadable file or a SOAP fault, rather than one reported by the
				// service.
				canalFaxServiceBO.peticioFaxModul ( BigInteger.valueOf(-1), null,  Long.valueOf(-1),"Error en el servei de petició de fax", ex.getStackTrace()[0].toString(),params);
			} 
			catch (Exception e) 
			{
				LogUtil.info(this, new Object[] {"Error realitzant una PETICIO de FAX: idModul=" + idModul + " i la traca es=\n"+e.getStackTrace()[0].toString()});
			}		
		}	
	}

	
	
	@Override
	public void peticioFaxDocument (String url, String idModul, String numeroFax, List<Map<String,Object>> llistaFitxers, List params) throws Exception
	{
		try 
		{
			CanalFaxSOAPStub ceeCanalFax = new CanalFaxSOAPQSServiceLocator().getcanalFaxSOAPQSPort(new URL(url));
			ceeCanalFax.setTimeout(60000);

			BigIntegerHolder codiControl = new BigIntegerHolder(BigInteger.ZERO);
			LongWrapperHolder idRegistre = new LongWrapperHolder(0L);
			ErrorTypeHolder error        = new ErrorTypeHolder();
			LlistaDocumentsType llistaDocuments = new LlistaDocumentsType();


			// Each map must supply a String under nomFitxer and a byte array under dadesFitxer; a
			// missing name or a value of the wrong type throws and sends the whole request to the
			// catch block.
			for (Map<String,Object> fitxer : llistaFitxers)
			{
				DocumentType document = new DocumentType();
				String nomDocument = (String)fitxer.get("nomFitxer");
				// The check upper-cases the name first, so "informe" becomes "informe.pdf", while
				// "Informe.PDF" is kept unchanged.
				if (!nomDocument.toUpperCase().endsWith(".PDF"))
				{
					nomDocument = nomDocument.concat(".pdf");
				}
				document.setNomDocument(nomDocument);
	
				// The bytes are taken as already in memory; unlike peticioFax, no file is read
				// from disk here.
				document.setB64((byte[])fitxer.get("dadesFitxer"));
				
				llistaDocuments.addDocument(document);
			}
			
			ceeCanalFax.ceePeticioFax(idModul, numeroFax, llistaDocuments, codiControl, idRegistre, error);
			/**
			 * codiControl      = 0: OK, altrament ERROR
			 * error            = Si hi ha ERROR
			 * 					error.codiError    = Codi de l'error
			 * 					error.missatgeError = Missatge de l'error 
			 * 					error.descError    = Descripció de l'error
			 * Cridada al BO
			 */
			if ( BigInteger.ZERO.equals(codiControl.value) )
			{
				canalFaxServiceBO.peticioFaxModul ( BigInteger.ZERO,idRegistre.value, null, null, null,params);
			} 
			else 
			{
				canalFaxServiceBO.peticioFaxModul ( BigInteger.valueOf(-1), null, error.value.getCodiError(), error.value.getMissatgeError(), error.value.getDescError(),params);
			}
			
			} catch (Exception ex) 
			{		
				try {
					LogUtil.error (this, new Object[] {ex});
					canalFaxServiceBO.peticioFaxModul ( BigInteger.valueOf(-1), null,  Long.valueOf(-1),"Error en el servei de petició de fax", ex.getStackTrace()[0].toString(),params);
				} 
				catch (Exception e) 
				{
					LogUtil.error(this, new Object[] {"Error realitzant una PETICIO de FAX: idModul=" + idModul + " i la traca es=\n"+e.getStackTrace()[0].toString()});
				}		
			}	
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; the
	 * input is closed only if every read succeeds.
	 */
	private byte[] inputStreamToBytes(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream (1024);
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read (buffer)) >= 0) {
			out.write (buffer, 0, len);
		}
		in.close ();
		out.close ();
		return out.toByteArray ();
	}

	

}
