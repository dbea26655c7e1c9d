package cn.talreno.esign.model;

import java.io.Serializable;

/**
 * 签署页面上的一个签署人（收件人）
 */
public class SignPlacement implements Serializable {
    private String receiverKey; // 账号（手机或邮箱）
    public String contact;      // 账号 uuid
    public String realName;
    public String sealName;     // 签署时间
    public String logoKey;      // 头像
    public int pageIndex;       // 1：仅接收
    public int signIndex;       // 1：发送短信通知
    public boolean enabled;

    public String getReceiverKey() {
        return receiverKey;
    }

    public void setReceiverKey(String receiverKey) {
        this.receiverKey = receiverKey;
    }

    @Override
    public String toString() {
        return "SignPlacement [receiverKey=" + receiverKey + ", contact=" + contact + ", realName=" + realName
                + ", sealName=" + sealName + ", logoKey=" + logoKey + ", pageIndex=" + pageIndex + "]";
    }
}
