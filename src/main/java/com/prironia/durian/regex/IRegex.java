/*
 * Contract for a regex source string and for extracting the capture groups of its first match.
 */
package com.prironia.durian.regex;

/****************************************************************
 * 정규표현식 인터페이스 
 ****************************************************************/
public interface IRegex {
	public	String	getRegexStr();
	public	String[] getFind(String str);
}
