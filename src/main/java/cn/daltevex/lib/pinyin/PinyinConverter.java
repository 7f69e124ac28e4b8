package cn.daltevex.lib.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns the Chinese characters of a name into lower-case pinyin without tones (the first reading
 * of each character); other characters are kept as they are.
 */
public class PinyinConverter {
	private static final PinyinConverter instance = new PinyinConverter();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinConverter() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so lü comes out as lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static PinyinConverter getInstance() {
		return instance;
	}

	public String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		// text must not be null.
		for (char c : text.toCharArray()) {
			String[] readings = null;
			try {
				// A character with no reading, such as a Latin letter or a digit, gives null and
				// is appended as it is.
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// not reached: the format above is a valid combination
			}
			// A character with several readings takes the first, which need not be the one the
			// name uses.
			if (readings != null && readings.length > 0)
				sb.append(readings[0]);
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
