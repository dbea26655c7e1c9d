package cn.talreno.esign.model;

import cn.trinea.android.common.a.c;
import cn.talreno.enums.PayType;
import cn.talreno.enums.SignMode;
import cn.talreno.esign.enums.DocumentStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档（文档列表中的一项，也是签署页面打开的文档）
 */
public class Document implements Serializable {
    public int docId;
    public String docName;
    public String url;              // 文档 ossKey
    public String fileKey;          // 云文件 key
    public String fileName;         // 云文件名
    public DocumentStatus signInfo; // 文档所在的分类
    public int signStatus;          // 文档打开后表示图片总页码
    public int signed;              // 1：本人已签署
    public String sender;
    public String senderName;
    public String senderUuid;
    public String receivers;        // 收件人账号，逗号分隔
    public String receiverNames;
    public String createDate;
    public String modifyDate;
    public String docDate;
    public String reason;           // 退回原因
    public SignMode signerType = SignMode.SignerSign;
    public PayType payMethod = PayType.SignerPay;
    public List<SendRecord> sends = new ArrayList<SendRecord>();
    public boolean selected;

    private List<String> signerNames = new ArrayList<String>();

    public static Document parse(JSONObject obj) {
        Document doc = new Document();
        doc.docId = c.a(obj, "docId", 0);
        doc.docName = c.a(obj, "docName", "");
        doc.url = c.a(obj, "url", "");
        doc.fileKey = c.a(obj, "fileKey", "");
        doc.fileName = c.a(obj, "fileName", "");
        doc.signInfo = DocumentStatus.fromCode(c.a(obj, "signInfo", DocumentStatus.Draft.getCode()));
        doc.signStatus = c.a(obj, "signStatus", 0);
        doc.signed = c.a(obj, "signed", 0);
        doc.sender = c.a(obj, "sender", "");
        doc.senderName = c.a(obj, "senderName", "");
        doc.senderUuid = c.a(obj, "senderUuid", "");
        doc.receivers = c.a(obj, "receivers", "");
        doc.receiverNames = c.a(obj, "receiverNames", "");
        doc.createDate = c.a(obj, "createDate", "");
        doc.modifyDate = c.a(obj, "modifyDate", "");
        doc.docDate = c.a(obj, "docDate", doc.modifyDate);
        doc.reason = c.a(obj, "reason", "");
        doc.signerType = SignMode.fromCode(c.a(obj, "signerType", 0));
        doc.payMethod = PayType.fromCode(c.a(obj, "payMethod", 0));
        JSONArray sendArr = c.a(obj, "sends", (JSONArray) null);
        if (sendArr != null) {
            for (int i = 0; i < sendArr.length(); i++) {
                try {
                    doc.sends.add(SendRecord.parse(sendArr.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return doc;
    }

    public List<String> getSignerNames() {
        return signerNames;
    }

    public void setSignerNames(List<String> signerNames) {
        this.signerNames = signerNames;
    }
}
