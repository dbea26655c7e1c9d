package cn.talreno.esign.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到含"验证码"的短信时取出其中的4至6位数字验证码交给监听者，用于自动填写。
 */
public class SmsCodeReceiver extends BroadcastReceiver {
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    public interface SmsCodeListener {
        void onCodeReceived(String code);
    }

    private SmsCodeListener listener;

    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || listener == null)
            return;
        Object[] pdus = (Object[]) extras.get("pdus");
        if (pdus == null)
            return;
        String format = extras.getString("format");
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, format);
            if (message != null && message.getMessageBody() != null)
                body.append(message.getMessageBody());
        }
        String code = extractCode(body.toString());
        if (code != null)
            listener.onCodeReceived(code);
    }

    static String extractCode(String text) {
        if (text == null || !text.contains("验证码"))
            return null;
        Matcher m = CODE.matcher(text);
        return m.find() ? m.group(1) : null;
    }
}
