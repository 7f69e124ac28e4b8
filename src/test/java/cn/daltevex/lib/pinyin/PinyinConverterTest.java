/*
 * Checks the pinyin helpers: a name's index letter is its uppercased pinyin initial, a name
 * starting with a digit gets "#", and toPinyin turns Chinese characters into lowercase pinyin
 * while keeping other characters and their case.
 */
package cn.daltevex.lib.pinyin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.quarivex.supers.eim.connect.ImHelper;

public class PinyinConverterTest {

	@Test
	public void chineseNameGetsItsPinyinIndexLetter() {
		PinyinConverter converter = PinyinConverter.getInstance();
		assertEquals("Z", ImHelper.getIndexLetter(converter, "张三"));
		assertEquals("L", ImHelper.getPinyinInitial("吕小明"));
		assertEquals("#", ImHelper.getIndexLetter(converter, "7号"));
		// the friend filter matches typed pinyin against the whole name
		assertEquals("lvxiaoming", converter.toPinyin("吕小明"));
		assertEquals("Tom-li7", converter.toPinyin("Tom-李7"));
	}
}
