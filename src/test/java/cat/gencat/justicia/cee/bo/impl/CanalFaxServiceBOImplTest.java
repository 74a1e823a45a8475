/*
 * Tests that modulRespostaFax validates a fax channel notice and forwards valid notices to the
 * module's respostaFaxModul. It answers codiControl 0 on success, or -1 with a numbered error
 * whose message comes from the ca_ES bundle. Each check builds a notice through respondre, then
 * inspects both the returned ModulRespostaFaxRetorn and what ModulProva recorded.
 */
package cat.gencat.justicia.cee.bo.impl;

import static org.junit.Assert.*;

import cat.gencat.justicia.cee.model.xmlbeans.ModulRespostaFaxDocument;
import cat.gencat.justicia.cee.model.xmlbeans.ModulRespostaFaxDocument.ModulRespostaFax;
import cat.gencat.justicia.cee.model.xmlbeans.ModulRespostaFaxRetornDocument.ModulRespostaFaxRetorn;

import java.math.BigInteger;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

public class CanalFaxServiceBOImplTest {

	/**
	 * The expected messages are looked up in the same Catalan bundle, so the asserts follow
	 * whatever text the bundle holds.
	 */
	ResourceBundle resource = ResourceBundle.getBundle("i18n/applicationResources", new Locale("ca", "ES"));
	ModulProva modul = new ModulProva();

	/**
	 * A null argument leaves that field unset, to exercise missing data; the estat element, with
	 * its desEstat, is only added when codiEstat is given.
	 */
	private ModulRespostaFaxRetorn respondre(Integer codiControl, Integer idRegistre, Integer codiEstat, String desEstat, String cosMissatge) throws Exception {
		ModulRespostaFaxDocument document = ModulRespostaFaxDocument.Factory.newInstance();
		ModulRespostaFax modulRespostaFax = document.addNewModulRespostaFax();
		if (codiControl != null) {
			modulRespostaFax.setCodiControl(BigInteger.valueOf(codiControl));
		}
		if (idRegistre != null) {
			modulRespostaFax.setIdRegistre(BigInteger.valueOf(idRegistre));
		}
		if (codiEstat != null) {
			modulRespostaFax.addNewEstat().setCodiEstat(codiEstat);
			modulRespostaFax.getEstat().setDesEstat(desEstat);
		}
		modulRespostaFax.setCosMissatge(cosMissatge);
		return modul.modulRespostaFax(document).getModulRespostaFaxRetorn();
	}

	/**
	 * Every error answer has codiControl -1 and a message under the key negoci.canalFaxBO.<clau>.
	 */
	private void assertError(ModulRespostaFaxRetorn retorn, long codiError, String clau, String descError) {
		assertEquals(BigInteger.valueOf(-1), retorn.getCodiControl());
		assertEquals(codiError, retorn.getError().getCodiError());
		assertEquals(resource.getString("negoci.canalFaxBO." + clau), retorn.getError().getMissatgeError());
		assertEquals(descError, retorn.getError().getDescError());
	}

	@Test
	public void respostaValidaArribaAlModul() throws Exception {
		ModulRespostaFaxRetorn retorn = respondre(9, 42, 4, "Enviat", "Cos");
		assertEquals(BigInteger.ZERO, retorn.getCodiControl());
		assertFalse(retorn.isSetError());
		assertArrayEquals(new Object[] {BigInteger.valueOf(9), BigInteger.valueOf(42), 4, "Enviat", "Cos"}, modul.resposta);
	}

	@Test
	public void validacioRespondeElPrimerError() throws Exception {
		// Each case is valid up to the field under test, so the expected code is the first failing
		// check: codiControl 1, idRegistre 3, codiEstat 4, desEstat 5, cosMissatge 6. Codes 3, 4
		// and 7 pass, while code 2 and a missing estat both give 4.
		assertError(respondre(null, null, 2, null, null), 1, "codiControlObligatori", "");
		assertError(respondre(9, null, 4, "Enviat", "Cos"), 3, "idRegistreObligatori", "");
		assertError(respondre(9, 42, 2, "Enviat", "Cos"), 4, "codiEstatNoValid", "");
		assertError(respondre(9, 42, null, null, "Cos"), 4, "codiEstatNoValid", "");
		assertError(respondre(9, 42, 4, "", "Cos"), 5, "desEstatObligatori", "");
		// Code 7 with an empty body fails with 6, yet at the last check code 3 with a null body
		// passes, so the body is not required in every state.
		assertError(respondre(9, 42, 7, "Enviat", ""), 6, "cosMissatgeObligatori", "");
		// No rejected notice reaches respostaFaxModul.
		assertNull(modul.resposta);
		assertEquals(BigInteger.ZERO, respondre(9, 42, 3, "Rebut", null).getCodiControl());
	}

	@Test
	public void errorDelModulRespon7() throws Exception {
		// The expected descError is the cause's toString, not the wrapper's message "error".
		modul.errorResposta = new Exception("error", new IllegalStateException("registre desconegut"));
		assertError(respondre(9, 42, 3, "Rebut", null), 7, "errorMetodeRespostaFaxModul", "java.lang.IllegalStateException: registre desconegut");
	}
}
