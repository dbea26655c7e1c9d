package cn.talreno.esign.model;

import cn.trinea.android.common.a.c;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 文档的一条发送记录（一个收件人）
 */
public class SendRecord implements Serializable {
    public String receiver;      // 收件人账号（手机或邮箱）
    public String receiverName;
    public String receiverUuid;
    public String sealName;      // 签署时间
    public int receiveOnly;      // 1：仅接收
    public int signed;           // 1：已签署

    public static SendRecord parse(JSONObject obj) {
        SendRecord record = new SendRecord();
        record.receiver = c.a(obj, "receiver", "");
        record.receiverName = c.a(obj, "receiverName", "");
        record.receiverUuid = c.a(obj, "receiverUuid", "");
        record.sealName = c.a(obj, "signDate", "");
        record.receiveOnly = c.a(obj, "receiveOnly", 0);
        record.signed = c.a(obj, "signed", 0);
        return record;
    }
}
