/*
 * Multiplies floats through BigDecimal.
 */
package cn.lanlarex.www.utils;

import java.math.BigDecimal;

/**
 * 精确的小数运算
 */
public class MathUtils {

    /**
     * 按十进制相乘，避免 float 直接相乘的误差
     */
    public static float multiply(float v1, float v2) {
        // Float.toString makes 0.1f enter as exactly 0.1, not its binary expansion; only the final
        // product is rounded back to float.
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.multiply(b2).floatValue();
    }
}
