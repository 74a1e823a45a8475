package cat.gencat.justicia.cee.bo;

import cat.gencat.justicia.cee.model.xmlbeans.ModulRespostaFaxDocument;
import cat.gencat.justicia.cee.model.xmlbeans.ModulRespostaFaxRetornDocument;

import java.math.BigInteger;
import java.util.List;

/**
 * A module extends CanalFaxServiceBOImpl and supplies the two callbacks: peticioFaxModul receives
 * the outcome of a fax request, and respostaFaxModul the fax channel's notice of a fax's outcome.
 */
public interface CanalFaxServiceBO {

	public ModulRespostaFaxRetornDocument modulRespostaFax(ModulRespostaFaxDocument modulRespostaFaxDocument) throws Exception;

	public void peticioFaxModul(BigInteger codiControl, Long idRegistre, Long codiError, String missatgeError, String descError, List params) throws Exception;

	public void respostaFaxModul(BigInteger codiControl, BigInteger idRegistre, int codiEstat, String desEstat, String cosMissatge) throws Exception;
}
