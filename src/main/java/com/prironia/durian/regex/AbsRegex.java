/*
 * Compiles the subclass's pattern once and returns the capture groups of the first match. For
 * example, (\d+)-(\d+) on "a 12-34" gives {"12","34"}.
 */
package com.prironia.durian.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/****************************************************************
 * 정규표현식 추상화 클래스 
 ****************************************************************/
public abstract class AbsRegex implements IRegex{
	Pattern pattern = null;
	
	public AbsRegex(){
		// getRegexStr runs inside the superclass constructor, before subclass field initializers,
		// so it must not depend on subclass instance fields.
		pattern = Pattern.compile(getRegexStr());
	}
	
	
	@Override
	public String[] getFind(String str) {
		String[]	arrMatch = null;
		Matcher matcher = null;
		
		matcher = pattern.matcher(str);
		// Returns null when nothing matches and an empty array when the pattern has no groups; a
		// group that took no part in the match is null.
		if(matcher.find()){
			arrMatch = new String[matcher.groupCount()];

			for(int i = 1; i <= matcher.groupCount(); i++){
				arrMatch[i-1] = matcher.group(i);
			}
			return	arrMatch;
		}
		return	null;
	}
}
