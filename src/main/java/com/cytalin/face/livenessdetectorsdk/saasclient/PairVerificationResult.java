/*
 * Carries a verification outcome; defaults such as result -1 and the failure explanation remain
 * for any field the reply lacks.
 */
package com.cytalin.face.livenessdetectorsdk.saasclient;

import java.util.ArrayList;

/**
 * 相似度验证结果
 */
public class PairVerificationResult {

    public int result = -1;                                 // 相似度验证结果
    public double similarity = 0.0;                         // 查询图片和数据库图片的相似度
    public String explanation = "上传失败";                  // 对当前结果的解释
    public String customerDefinedContent = "";              // 客户自定义字段
    public ArrayList<String> imageContents = null;          // 服务端返回的图像列表

    public PairVerificationResult() {
        // Created empty here so packageVerification can append returned images directly.
        imageContents = new ArrayList<String>();

    }

}
