/*
 * The notification settings call (alert/set) of SettingNotificationActivity and
 * WheelWeekTimePickerActivity: the SMS (msg), e-mail and app switches and the daily reminder switch
 * (timeAlert), each sent as 1 on, -1 off or 0 unchanged, and the reminder's week days (extras) and
 * time (alertTime), kept in the account's profile as "alertset" in the fields AccountInfo.fromJson
 * reads back from the account info (msg, email, app, timeAlert as 1 or 0; alertDate; alertTime).
 */
package cn.talreno.stub.server;

import org.json.JSONObject;

public class Settings {
    public static final String ALERT_PATH = "/openapi/rest/alert/set";

    static void register(StandInServer server) {
        server.handle(ALERT_PATH, Settings::setAlert);
    }

    static void setAlert(Call call) throws Exception {
        Accounts.Account a = Accounts.session(call);
        if (a == null) return;
        synchronized (a) {
            JSONObject alert = a.profile.optJSONObject("alertset");
            if (alert == null) {
                alert = new JSONObject();
                for (String k : new String[]{"msg", "email", "app", "timeAlert"}) alert.put(k, 1);
                alert.put("alertDate", "");
                alert.put("alertTime", "");
                a.profile.put("alertset", alert);
            }
            for (String k : new String[]{"msg", "email", "app", "timeAlert"}) {
                int v = call.intParam(k, 0);
                if (v != 0) alert.put(k, v == 1 ? 1 : 0);
            }
            String days = call.param("extras", "");
            if (!days.isEmpty()) alert.put("alertDate", days);
            String time = call.param("alertTime", "");
            if (!time.isEmpty()) alert.put("alertTime", time);
        }
        call.ok(null);
    }
}
