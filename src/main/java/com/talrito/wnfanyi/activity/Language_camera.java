/*
 * Maps between short language codes and Chinese display names for ten languages, in both
 * directions, within one method.
 */
package com.talrito.wnfanyi.activity;

public class Language_camera
{
	/**
	 * Display names in the same order as the code constants below.
	 */
	public static String[] arr = {"中文", "英文", "日语", "韩语","葡萄牙语","法语","德语","意大利语","西班牙语","俄语"};
	
	public static final String ZH  = "zh";
	public static final String EN  = "en";
	public static final String JP  = "jp";
	public static final String KOR = "kor";//韩语
	public static final String PT  = "pt";//葡萄牙语
	public static final String FRA = "fra";//法语
	public static final String DE  = "de";//德语
	public static final String IT  = "it";//意大利语
	public static final String SPA = "spa";//西班牙语
	public static final String RU  = "ru";//俄语
	
	/**
	 * Returns the name for a code, or the code for a name: getName("jp") gives "日语" and
	 * getName("日语") gives "jp". Anything else falls through to "中文". A null argument throws a
	 * NullPointerException at the first equals.
	 */
	public static String getName(String lang)
	{
		if (lang.equals(ZH)) {
			return "中文";
		}
		if (lang.equals(EN)) {
			return "英文";
		}
		if (lang.equals(JP)) {
			return "日语";
			
		}
		if (lang.equals(KOR)) {
			return "韩语";
		}
		if (lang.equals(PT)) {
			return "葡萄牙语";
		}
		if (lang.equals(FRA)) {
			return "法语";
		}
		if (lang.equals(DE)) {
			return "德语";
		}
		if (lang.equals(IT)) {
			return "意大利语";
		}
		if (lang.equals(SPA)) {
			return "西班牙语";
		}
		if (lang.equals(RU)) {
			return "俄语";
		}
		if (lang.equals("中文")) {
			return ZH;
		}
		if (lang.equals("英文")) {
			return EN;
		}
		if (lang.equals("日语")) {
			return JP;
		}
		if (lang.equals("韩语")) {
			return KOR;
		}
		if (lang.equals("葡萄牙语")) {
			return PT;
		}
		if (lang.equals("法语")) {
			return FRA;
		}
		if (lang.equals("德语")) {
			return DE;
		}
		if (lang.equals("意大利语")) {
			return IT;
		}
		if (lang.equals("西班牙语")) {
			return SPA;
		}
		if (lang.equals("俄语")) {
			return RU;
		}
		
		return "中文";
	}
}
