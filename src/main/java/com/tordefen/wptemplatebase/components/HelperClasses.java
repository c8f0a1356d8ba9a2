/*
 * Holds ButonItemDetail, a plain data holder with two int constants, Image and Mp3.
 */
package com.tordefen.wptemplatebase.components;

public class HelperClasses
{
	public static class ButonItemDetail
	{
		public static final int Image= 0;
		public static final int Mp3 = 1;
		
		public String ParentName;
		public int ItemType;
		public String ParentTitle;
	}
}
