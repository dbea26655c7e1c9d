/*
 * Turns one request description into a running HTTP call. A constructor stores the Handler, the
 * address, a parameter map or JSON body, and a type code. When the task is posted to that Handler,
 * run picks the HttpTask subclass matching the type and starts it on a new Thread. Every
 * constructor turns an address that is not http or https into an absolute http one using the
 * AppConfig host and port, and the four-argument map constructor adds session fields to the
 * caller's map.
 */
package cn.talreno.net.task;

import android.os.Handler;

import cn.talreno.callback.AppConfig;
import cn.talreno.util.StringUtils;
import cn.talreno.util.http.FormPostTask;
import cn.talreno.util.http.GetRequestTask;
import cn.talreno.util.http.HeaderFormPostTask;
import cn.talreno.util.http.HttpTask;
import cn.talreno.util.http.JsonEntityPostTask;
import cn.talreno.util.http.JsonPostTask;
import cn.talreno.util.http.MapJsonPostTask;
import cn.talreno.util.http.SimpleRequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 将网络访问与网络访问的处理抽离出来
 */
public class HttpRequestTask implements Runnable {
    private String tag = getClass().getSimpleName();
    /**
     * Extra map used only by the file-upload type; it holds the "file" entry apart from the other
     * params.
     */
    private Map<String, String> fileParams = new HashMap<String, String>();

    private Handler handler;
    private String url;
    private Map<String, String> params;
    private JSONObject body;
    /**
     * Starting value 1 matches no type constant, but every constructor overwrites it.
     */
    private int requestType = 1;
    /**
     * Default timeout in milliseconds (60 seconds); only the JSON POST type passes it on to its
     * task.
     */
    private int timeout = 60000;
    /**
     * Type codes read in run; each value selects one HttpTask subclass, and any other value throws
     * there.
     */
    public static final int HTTP_GET = 107;
    public static final int HTTP_FORM_POST = 108;
    public static final int HTTP_FORM_MAP_JSON_POST = 102;
    public static final int HTTP_JSON_POST = 106;
    public static final int HTTP_FORM_POST_FILE = 7;
    public static final int HTTP_JSON_ENTITY_POST = 105;
    public static final int HTTP_GET_SIMPLE = 104;

    /** post发送data参数的请求
     *
     * */
    public HttpRequestTask(Handler handler, String url, int requestType, JSONObject jsonObject) {

        this.url = url;
        this.body = jsonObject;
        this.requestType = requestType;
        this.handler = handler;
        if (params != null) {
            params.put("token", AppConfig.getInstance().getToken());
            params.put("equipId", AppConfig.getInstance().getEquipId());
            params.put("md5", AppConfig.getInstance().getMd5());
        }
        if (!(this.url.startsWith("http:") || this.url.startsWith("https:"))) {
            this.url = "http://" + AppConfig.getInstance().getHost() + ":" + AppConfig.getInstance().getPort() + this.url;
        }
    }
    /** post发送data参数的请求
     *可设置超时时间
     * */
    public HttpRequestTask(Handler handler, String url, int requestType, JSONObject jsonObject,int timeout) {

        this.url = url;
        this.body = jsonObject;
        this.requestType = requestType;
        this.handler = handler;
        // The timeout is kept for run, where only HTTP_JSON_POST hands it to its task; the other
        // types ignore it.
        this.timeout = timeout;
        if (params != null) {
            params.put("token", AppConfig.getInstance().getToken());
            params.put("equipId", AppConfig.getInstance().getEquipId());
            params.put("md5", AppConfig.getInstance().getMd5());
        }
        if (!(this.url.startsWith("http:") || this.url.startsWith("https:"))) {
            this.url = "http://" + AppConfig.getInstance().getHost() + ":" + AppConfig.getInstance().getPort() + this.url;
        }
    }

    /**
     * 通用的http 请求, 对于params, 会自动添加参数, 如token , equipId
     *
     * @param handler
     * @param url
     * @param map     参数的map
     * @param requestType 请求方式, HTTP_*
     */
    public HttpRequestTask(Handler handler, String url, Map map, int requestType) {
        this.url = url;
        // The map is stored, not copied, so the entries added below also appear in the caller's
        // map.
        this.params = map;
        this.requestType = requestType;
        this.handler = handler;

        if (this.params != null) {
            // An existing token is kept, but equipId and md5 are always overwritten with the
            // AppConfig values.
            if (!this.params.containsKey("token")) {
                this.params.put("token", AppConfig.getInstance().getToken());
            }
            this.params.put("equipId", AppConfig.getInstance().getEquipId());
            this.params.put("md5", AppConfig.getInstance().getMd5());
        }
        if (!(this.url.startsWith("http:") || this.url.startsWith("https:"))) {
            this.url = "http://" + AppConfig.getInstance().getHost() + ":" + AppConfig.getInstance().getPort() + this.url;
        }
    }

    /**
     * 这个http是不会自动添加token和equipId的
     *
     * @param handler
     * @param url
     * @param map
     * @param requestType
     * @param noDefaultParams 未使用
     */
    public HttpRequestTask(Handler handler, String url, Map map, int requestType, boolean noDefaultParams) {
        // Keeps the map untouched, with no token, equipId or md5 added; the boolean only selects
        // this overload.
        this.url = url;
        this.params = map;
        this.requestType = requestType;
        this.handler = handler;
        if (!(this.url.startsWith("http:") || this.url.startsWith("https:"))) {
            this.url = "http://" + AppConfig.getInstance().getHost() + ":" + AppConfig.getInstance().getPort() + this.url;
        }
    }

    /**
     * When posted with postDelayed, as every request here does, this runs on the Handler's thread.
     * It only builds the task and hands the network work to a new Thread, so it returns quickly.
     */
    @Override
    public void run() {
        HttpTask task = null;
        switch (requestType) {
            case HTTP_FORM_MAP_JSON_POST:
                task = new MapJsonPostTask(handler, url, params);
                break;
            case HTTP_JSON_POST:
                task = new JsonPostTask(handler, url, body, timeout);
                break;
            case HTTP_FORM_POST:
                task = new FormPostTask(handler, url, params);
                break;
            case HTTP_GET_SIMPLE:
                task = new SimpleRequestTask(handler, url);
                break;
            case HTTP_JSON_ENTITY_POST:
                task = new JsonEntityPostTask(handler, url, body);
                break;
            case HTTP_GET:
                task = new GetRequestTask(handler, url);
                break;
            case HTTP_FORM_POST_FILE:
                // Needs a non-null params map. A non-empty "file" value is copied into fileParams,
                // and the full params are passed along as well.
                String file = params.get("file");
                if (fileParams == null) {
                    fileParams = new HashMap<String, String>();
                }
                if (!StringUtils.isEmpty(file)) {
                    fileParams.put("file", file);
                }
                task = new HeaderFormPostTask(handler, url, fileParams, params);
                break;
            default:
                // An unknown code, including the starting value 1, fails here before any thread is
                // started.
                throw new RuntimeException("没有mWhat的值不可取, mWhat=" + requestType);
        }
        // Each run starts a fresh thread; nothing limits how many run at once.
        new Thread(task).start();
    }
}
