/*
 * Builds a path under external storage and creates the folder if it is missing, returning the path
 * with a trailing slash, or "-1/" if creation fails.
 */
package com.valbeto;

import android.os.Environment;

import java.io.File;

public class SunUtil {
	public static String makeDir(String dirname) {
		String resultDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirname;
		
		try {
			File chkDir = new File(resultDir);
			if(!chkDir.exists()) {
					if (chkDir.mkdirs() == false)
						throw new Exception("");
			}
		} catch(Exception ex) {
			resultDir = "-1";
		}
		
		return resultDir + "/"; 
	}
}
