package es.tsystems.common.model.util;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the common library's LogUtil, which no registry serves: hands each message to
 * java.util.logging under the caller's class name.
 */
public class LogUtil {

	public static void info(Object origen, Object[] missatge) {
		log(origen, Level.INFO, missatge);
	}

	public static void error(Object origen, Object[] missatge) {
		log(origen, Level.SEVERE, missatge);
	}

	private static void log(Object origen, Level nivell, Object[] missatge) {
		Logger.getLogger(origen.getClass().getName()).log(nivell, Arrays.toString(missatge));
	}
}
