/*
 * Pulls the digit run after "content:" out of a key string that mentions java.math.BigInteger, and
 * returns any other string unchanged.
 */
package com.lorbevia.vouchermanagement.ui.utils;

import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;

public class ActionUtils {
	private static final String KEY_CONVERTED = "java.math.BigInteger";
	private static final String PK_REG_EXP = "\\.*content:(\\d+)\\.*";

	public static String toObjectId(String objectPK){
		// An empty string skips the regex and comes back as is.
		if (!objectPK.equals("") && isConverted(objectPK)) {
			// Group 1 is the digits after "content:", so a key containing "content:42" yields
			// "42".
			MatchResult match = RegExp.compile(PK_REG_EXP).exec(objectPK);
			objectPK = match.getGroup(1);
		}
		return objectPK;
	}
	
	public static boolean isConverted(String repr) {
        return repr.contains(KEY_CONVERTED);
    }
}
