package cn.daltevex.lib.pinyin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinyinConverterTest {

	@Test
	public void chineseNameTurnsIntoPinyinAndOtherCharactersStay() {
		assertEquals("zhangsan", PinyinConverter.getInstance().toPinyin("张三"));
		assertEquals("lvxiaoming", PinyinConverter.getInstance().toPinyin("吕小明"));
		assertEquals("Tom-li7", PinyinConverter.getInstance().toPinyin("Tom-李7"));
	}
}
