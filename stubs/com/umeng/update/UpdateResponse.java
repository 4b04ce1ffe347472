/* Stand-in for the Umeng update SDK's UpdateResponse (not the real SDK): the fields of an update. */
package com.umeng.update;

public class UpdateResponse {

	public String version;
	public String target_size;
	public String updateLog;
}
