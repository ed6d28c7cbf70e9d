/*
 * Orders MailListBean entries by their sortLetter strings with String.compareTo, so "A" sorts
 * before "B".
 */
package com.calvevia.app.util;

import com.calvevia.app.bean.MailListBean;

import java.util.Comparator;

/**
 * 类名: PinyinComarator
 */
public class PinyinComarator implements Comparator<MailListBean> {

	@Override
	public int compare(MailListBean o1, MailListBean o2) {
		return o1.sortLetter.compareTo(o2.sortLetter);
	}

}
