/*
 * Stand-in for the native upload library of the HTYD file server (htydfileupdown): serves
 * htydtcpfileupdown.upfile() under Robolectric, sending the trade file to config.ini's fileip and
 * fileport the way ShadowTcpFileUpDown sends it to the SZT file server.
 */
package stubs;

import com.zalrofen.common.htydtcpfileupdown;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(htydtcpfileupdown.class)
public class ShadowHtydTcpFileUpDown {

	@Implementation
	protected int upfile() {
		return ShadowTcpFileUpDown.upload("fileip", "fileport");
	}
}
