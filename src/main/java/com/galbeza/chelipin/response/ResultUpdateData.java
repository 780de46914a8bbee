package com.galbeza.chelipin.response;

/**
 * Data of ResultUpdate: the newest version code and its apk url.
 */
public class ResultUpdateData {

	/**
	 * The version number is text and must be compared as a number. As text, "12" sorts before "9",
	 * but numerically 12 is greater.
	 */
	private String version_num;
	private String version_url;

	public String getVersion_num() {
		return version_num;
	}

	public String getVersion_url() {
		return version_url;
	}

}
