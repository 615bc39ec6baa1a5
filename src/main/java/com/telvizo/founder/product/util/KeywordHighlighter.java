/*
 * Prepares text for HTML display by wrapping keyword matches in font tags coloured with the theme
 * colour. splitWords breaks a query into words that can then be passed to highlight.
 */
package com.telvizo.founder.product.util;

import com.telvizo.founder.product.ReaderApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordHighlighter {

	// 根据提供的词汇进行匹配，并用指定颜色高亮
	public static String highlight(List<String> keywords, String input) {
		// Keywords go into the regex as they are, so regex metacharacters in them act as pattern
		// syntax.
		Pattern pattern = Pattern.compile(buildPattern(keywords));
		Matcher matcher = pattern.matcher(input);
		StringBuffer sb = new StringBuffer();
		// Falls back to "#fc9105" when the theme colour is empty.
		String color = ReaderApplication.getInstance().uiConfig.getThemeColor();
		if (StringUtils2.isEmpty(color))
			color = "#fc9105";
		while (matcher.find()) {
			matcher.appendReplacement(sb, "<font color='" + color + "'>" + matcher.group() + "</font>");
			System.out.println(matcher.group());
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Joins the keywords as alternatives, for example ["a","b"] gives "(a)|(b)". At least one
	 * keyword is required, since the trailing "|" is removed by cutting the last character.
	 */
	private static String buildPattern(List<String> keywords) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < keywords.size(); i++) {
			sb.append("(");
			sb.append(keywords.get(i));
			sb.append(")|");
		}
		return sb.substring(0, sb.length() - 1);
	}

	// 把输入的长词语拆解成单个词汇
	public static List<String> splitWords(String input) {
		List<String> words = new ArrayList<String>();
		// Collects, in order, each match of a run of CJK ideographs and word characters bounded by
		// word boundaries.
		Pattern pattern = Pattern.compile("\\b[\\u4e00-\\u9fa5\\w]+\\b");
		Matcher matcher = pattern.matcher(input);
		while (matcher.find()) {
			words.add(matcher.group());
		}
		return words;
	}
}
