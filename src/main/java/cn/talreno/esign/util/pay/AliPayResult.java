package cn.talreno.esign.util.pay;

import android.text.TextUtils;

/**
 * 支付宝SDK的支付结果，原文形如 resultStatus={9000};memo={...};result={...}。
 * resultStatus：9000成功，8000处理中，6001用户取消，其他为失败。
 */
public class AliPayResult {
    private final String rawResult;
    private String resultStatus;

    public AliPayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        if (TextUtils.isEmpty(rawResult))
            return;
        for (String part : rawResult.split(";")) {
            String prefix = "resultStatus={";
            if (part.startsWith(prefix)) {
                int end = part.lastIndexOf('}');
                resultStatus = end >= prefix.length() ? part.substring(prefix.length(), end) : part.substring(prefix.length());
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
