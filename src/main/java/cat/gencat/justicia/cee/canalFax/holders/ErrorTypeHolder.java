package cat.gencat.justicia.cee.canalFax.holders;

import cat.gencat.justicia.cee.canalFax.ErrorType;

import javax.xml.rpc.holders.Holder;

/**
 * Receives the error of a ceePeticioFax answer; value stays null when there is none.
 */
public final class ErrorTypeHolder implements Holder {

	public ErrorType value;
}
