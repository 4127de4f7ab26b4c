// Stand-in for the platform's interface dataservice.IElecDataService: the SZT (深证通) gateway client that 027 and 030 send their files through.
package dataservice;

import java.util.List;

/**
 * Electronic data exchange (SZT, 深证通): sends instruction files that were generated before.
 */
public interface IElecDataService {

	/**
	 * Sends the named instruction files and returns one result line per file, success or the
	 * error message.
	 */
	public List<String> send(List<String> fileNames) throws Exception;
}
