package cat.gencat.justicia.cee.bo.impl;

import cat.gencat.justicia.cee.bo.CanalFaxServiceBO;
import cat.gencat.justicia.cee.model.xmlbeans.ModulRespostaFaxDocument;
import cat.gencat.justicia.cee.model.xmlbeans.ModulRespostaFaxDocument.ModulRespostaFax;
import cat.gencat.justicia.cee.model.xmlbeans.ModulRespostaFaxDocument.ModulRespostaFax.Estat;
import cat.gencat.justicia.cee.model.xmlbeans.ModulRespostaFaxRetornDocument;
import cat.gencat.justicia.cee.model.xmlbeans.ModulRespostaFaxRetornDocument.ModulRespostaFaxRetorn;
import cat.gencat.justicia.cee.model.xmlbeans.ModulRespostaFaxRetornDocument.ModulRespostaFaxRetorn.Error;

import java.math.BigInteger;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Turns a fax-response request into a reply document whose codiControl is 0 on success or -1 on
 * failure, with an Error element added only on failure.
 */
public abstract class CanalFaxServiceBOImpl implements CanalFaxServiceBO {

	/**
	 * Messages are read in Catalan from i18n/applicationResources; getBundle throws
	 * MissingResourceException while each instance is built if the bundle cannot be found.
	 */
	Locale locale = new Locale ( "ca" , "ES" );
	ResourceBundle resource = ResourceBundle.getBundle("i18n/applicationResources", locale);
	
	@Override
	public ModulRespostaFaxRetornDocument modulRespostaFax(ModulRespostaFaxDocument modulRespostaFaxDocument) throws Exception 
	{
		ModulRespostaFax modulRespostaFax = modulRespostaFaxDocument.getModulRespostaFax();			
		ModulRespostaFaxRetornDocument modulRespostaFaxRetornDocument = ModulRespostaFaxRetornDocument.Factory.newInstance();
		ModulRespostaFaxRetorn modulRespostaFaxRetorn = modulRespostaFaxRetornDocument.addNewModulRespostaFaxRetorn();
		// oReturn slots: [0] short 0 or -1, [1] error code, [2] message, [3] cause text or empty
		// string.
		Object[] oReturn = gestionarModulRespostaFax(modulRespostaFax.getCodiControl(),modulRespostaFax.getIdRegistre(),modulRespostaFax.getEstat(),modulRespostaFax.getCosMissatge());
		
		// The reply carries the outcome (0 or -1), not the codiControl received in the request.
		modulRespostaFaxRetorn.setCodiControl(new BigInteger(oReturn[0].toString()));				
		if (Short.valueOf((short) -1).equals(oReturn[0])) 
		{
			Error error = modulRespostaFaxRetorn.addNewError();			
			// Codes 1, 3, 4, 5 and 6 come from validation, and 7 from a failure in
			// respostaFaxModul.
			error.setCodiError(Long.parseLong(oReturn[1].toString()));
			error.setMissatgeError(oReturn[2].toString());
			error.setDescError(oReturn[3].toString());
		}
		return modulRespostaFaxRetornDocument;
	}


	private Object[] gestionarModulRespostaFax(BigInteger codiControl, BigInteger idRegistre, Estat estat, String cosMissatge) throws Exception 
	{
		Object[] objectLocal = validarGestioModulRespostaFax(codiControl, idRegistre, estat, cosMissatge);		
		if (Short.valueOf((short) -1).equals(objectLocal[0])) 
		{
			return objectLocal;
		}
		try {		
			respostaFaxModul(codiControl, idRegistre, estat.getCodiEstat(), estat.getDesEstat(), cosMissatge);
			
		} catch (Exception ex) {		
			// Only the exception's cause goes into slot 3; its own message is replaced by the
			// bundle text.
			objectLocal[0] = (short) -1;
			objectLocal[1] = Integer.valueOf(7);
			objectLocal[2] = resource.getString("negoci.canalFaxBO.errorMetodeRespostaFaxModul");
			if (ex.getCause() != null) {
				objectLocal[3] = ex.getCause().toString();
			}
			else {
				objectLocal[3] = "";
			}
			return objectLocal;
		}
		// Slots 1 to 3 are already null after a passed validation.
		objectLocal[0] = (short) 0;		
		return objectLocal;
	}

	/**
		 * Valida les dades rebudes a l'operació modulRespostaFax.
		 * 
		 * @param BigInteger codiControl: obligatori
		 * @param BigInteger idRegistre: obligatori
		 * @param Estat estat: obligatori; codiEstat ha de ser 3, 4, 5, 6 o 7 i desEstat és obligatori
		 * @param String cosMissatge: obligatori en els estats 4 i 7
		 * 
		 * @return Object[] objectLocal (0): 0: Validació OK, -1: Validació INCORRECTA
		 * 						 (1): En el cas -1 --> 1: codiControl null, 3: idRegistre null, 4: codiEstat no vàlid, 5: desEstat buit, 6: cosMissatge buit
		 * 												  En el cas 0 --> null
		 * 						 (2): En el cas -1 --> Missatge de l'error; en el cas 0 --> null
		 * 						 (3): En el cas -1 --> Causa de l'error (o cadena buida si no en té); en el cas 0 --> null
		 */
		
	private Object[] validarGestioModulRespostaFax(BigInteger codiControl, BigInteger idRegistre, Estat estat, String cosMissatge) throws Exception 
	{
		// Each check stores its code in slot 1 before throwing, so the catch below keeps it;
		// checks run in order and only the first failure is reported.
		Object[] objectLocal = new Object[4];
		try {
			if (codiControl == null)
	        {
				objectLocal[1] = Integer.valueOf(1);
	            throw new Exception(resource.getString("negoci.canalFaxBO.codiControlObligatori"));
	        }	    
	        if (idRegistre == null)
	        {
	        	objectLocal[1] = Integer.valueOf(3);
	            throw new Exception(resource.getString("negoci.canalFaxBO.idRegistreObligatori"));
	        }	    
			// A missing estat is not valid either; only states 3 to 7 are accepted.
			if ((estat == null) || ((estat.getCodiEstat() != 3) && (estat.getCodiEstat() !=  4) && (estat.getCodiEstat() !=  5) && (estat.getCodiEstat() !=  6) && (estat.getCodiEstat() !=  7))) 
			{
				objectLocal[1] = Integer.valueOf(4);
				throw new Exception(resource.getString("negoci.canalFaxBO.codiEstatNoValid"));
			}		
			if ((estat.getDesEstat() == null) || (estat.getDesEstat().equals(""))) 
			{
				objectLocal[1] = Integer.valueOf(5);
				throw new Exception(resource.getString("negoci.canalFaxBO.desEstatObligatori"));
			}
	        // cosMissatge is required only in states 4 and 7; in other states it may be null or
	        // empty.
	        if (((estat.getCodiEstat() ==  4) || (estat.getCodiEstat() ==  7)) && ((cosMissatge == null) || (cosMissatge.equals("")))) 
			{
				objectLocal[1] = Integer.valueOf(6);
				throw new Exception(resource.getString("negoci.canalFaxBO.cosMissatgeObligatori"));
			}
		} catch (Exception ex) {
			// The thrown message becomes slot 2; the exceptions thrown above carry no cause, so
			// slot 3 ends up as an empty string.
			objectLocal[0] = (short) -1;			
			objectLocal[2] = ex.getMessage();
			if (ex.getCause() != null) {
				objectLocal[3] = ex.getCause().toString();
			}
			else {
				objectLocal[3] = "";
			}
			return objectLocal;
		}
		objectLocal[0] = (short) 0;
		objectLocal[1] = null;
		objectLocal[2] = null;
		objectLocal[3] = null;
		return objectLocal;
	}
}
