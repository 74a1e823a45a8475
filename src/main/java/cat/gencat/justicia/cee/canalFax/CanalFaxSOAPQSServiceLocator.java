package cat.gencat.justicia.cee.canalFax;

import java.net.URL;

import org.apache.axis.client.Service;

/**
 * Gives the client of the fax channel SOAP service at a given address.
 */
public class CanalFaxSOAPQSServiceLocator extends Service {

	public CanalFaxSOAPStub getcanalFaxSOAPQSPort(URL portAddress) {
		return new CanalFaxSOAPStub(portAddress, this);
	}
}
