package cn.daltevex.lib.image;

/**
 * 类描述：图片缩放模式
 *    <br>none图片不缩放
 *    <br>Exactly 强制本身缩放到目标大小
 *    <br>Exactly_Stretched 按比例拉伸进行缩放
 *    <br>In_Sample_Int图片正等缩放(1/2, 1/3, 1/4, 1/5, ...)
 *    <br>In_Sample_Pow2 图片按2的连续幂次缩放( 1/2, 1/4, 1/8, 1/16, ...)
 *
 */
public enum ImageScaleMode {

    /**
     * 图片不缩放
     */
    NONE,

    /**
     * 图片按2的连续幂次缩放( 1/2, 1/4, 1/8, 1/16, ...)
     */
    IN_SAMPLE_POWER_OF_2,

    /**
     * 图片正等缩放(1/2, 1/3, 1/4, 1/5, ...)
     */
    IN_SAMPLE_INT,

    /**
     * 强制本身缩放到目标大小
     */
    EXACTLY,

    /**
     * 按比例拉伸进行缩放
     */
    EXACTLY_STRETCHED
}
