/*
 * Formats amounts as Chinese yuan currency strings.
 */
package cn.lanlarex.www.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyFormat {

	/**
	 * 把一个BigDecimal转换成货币CNY（中国）的字符串表示形式，例如¥5,434.55
	 */
	public static String formatCny(BigDecimal decimal) {
		// A null amount is formatted as zero.
		if (null == decimal) {
			decimal = BigDecimal.ZERO;
		}
		// The locale's fullwidth yuan sign is swapped for the halfwidth ¥.
		return NumberFormat.getCurrencyInstance(Locale.CHINA).format(decimal).replace(String.valueOf('￥'), String.valueOf('¥'));
	}
}
