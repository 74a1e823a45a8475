package cat.gencat.justicia.cee.bo.impl;

import java.math.BigInteger;
import java.util.List;

/**
 * A module for the tests: records what its two callbacks receive, and respostaFaxModul throws
 * errorResposta when one is set.
 */
public class ModulProva extends CanalFaxServiceBOImpl {

	public Object[] peticio;
	public Object[] resposta;
	public Exception errorResposta;

	@Override
	public void peticioFaxModul(BigInteger codiControl, Long idRegistre, Long codiError, String missatgeError, String descError, List params) {
		peticio = new Object[] {codiControl, idRegistre, codiError, missatgeError, descError, params};
	}

	@Override
	public void respostaFaxModul(BigInteger codiControl, BigInteger idRegistre, int codiEstat, String desEstat, String cosMissatge) throws Exception {
		resposta = new Object[] {codiControl, idRegistre, codiEstat, desEstat, cosMissatge};
		if (errorResposta != null) {
			throw errorResposta;
		}
	}
}
