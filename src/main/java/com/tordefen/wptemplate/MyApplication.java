/*
 * Subclasses the shared application base and sets its version code to 4.
 */
package com.tordefen.wptemplate;

import com.tordefen.wptemplatebase.WpTemplateApplicationBase;

public class MyApplication extends WpTemplateApplicationBase {

	public MyApplication() {
		super();

		versionCode = 4;
	}

}
