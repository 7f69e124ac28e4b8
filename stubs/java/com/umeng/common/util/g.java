// Stand-in for the Umeng analytics SDK's internal date helper (vendor SDK not served): the current "date time".
package com.umeng.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class g {
	public static String a() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
