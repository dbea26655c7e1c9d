/*
 * The web pages the bootstrap answer names: the help page (HelpActivity) and the user agreement
 * (AgreementActivity), plain HTML served by the stand-in.
 */
package cn.talreno.stub.server;

public class Pages {
    public static final String HELP_PATH = "/cloud/web!help";
    public static final String AGREEMENT_PATH = "/agreement.html";

    static void register(StandInServer server) {
        server.handle(HELP_PATH, call -> page(call, "帮助", "本地服务器的帮助页面。"));
        server.handle(AGREEMENT_PATH, call -> page(call, "用户协议", "本地服务器的用户协议页面。"));
    }

    private static void page(Call call, String title, String text) throws Exception {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        call.writeRaw(200, "text/html;charset=utf-8", html.getBytes("UTF-8"));
    }
}
