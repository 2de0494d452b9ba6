package com.liulishuo.sox;

/**
 * @see  <a href="http://sox.sourceforge.net">sox</a> 简单封装
 */
public class SoxEffect {
    static {
        // Loaded once on first use of the class. SoxEncoder loads the same library.
        System.loadLibrary("SoxEffect");
    }

    /**
     * 将多个音频文件按偏移混音 到一个文件
     *
     * @param outFormat  输出文件格式
     * @param outputPath 输出文件
     * @param inputs     输入文件
     * @param offset     每个输入文件相对主音频的偏移
     * @param gains     每个输入文件相对主音频的增益
     * @return native 混音调用的返回值
     */
    public static int mix(String outFormat, String outputPath, String[] inputs, double[] offset, double[] gains) {
        // The output path goes through DubbingDraftStore.validatePath before the native call.
        // Input i uses offset[i] and gains[i].
        DubbingDraftStore.validatePath(outputPath);
        return internalMix(outFormat, outputPath, inputs, offset, gains);
    }

    /**
     * 将多个音频文件拼接
     * @param concats 要拼接的param
     * @param outPath 拼接结果的output
     */
    public static int concat(String[] concats, String outPath){
        DubbingDraftStore.validatePath(outPath);
        return internalConcat(concats, outPath);
    }

    /**
     * Calling this directly skips the path check that mix does.
     */
    public static native int internalMix(String outFormat, String outputPath, String[] inputs, double[] offset, double[] gains);

    /**
     * <p>
     *     sox的拼接声音接口
     * </p>
     * @param concats 要拼接的param
     * @param outPath 输出地址
     * @return 对应 sox 的 status 返回
     */
    private static native int internalConcat(String[] concats, String outPath);

}
