/*
 * Builds a paged query for trade records against bsMenusUrl and sends it as a GET. Each filter is
 * optional and is added to the query string only when set.
 */
package cn.talreno.app.request.equip;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.enums.type.BoolFlag;
import cn.talreno.enums.type.OpenClose;
import cn.talreno.enums.type.PackageType;
import cn.talreno.api.request.BaseRequest;
import cn.talreno.net.task.HttpRequestTask;
import cn.talreno.util.StringUtils;

/**
 *  @param startTime 交易时间开始点，选填，大于0时才传
 *  @param endTime 交易时间结束点，选填，大于0时才传
 *  @param type 交易类型，选填
 *  @param state 交易状态，选填
 *  @param isTest 选填
 *  
 *  @param page 第几页
 *  @param pageSize 每页大小
 *  交易记录.<br>
 *  
 */
public class RecordListRequest extends BaseRequest{
    
    public RecordListRequest(String email, long startTime, long endTime, PackageType type, OpenClose state, BoolFlag isTest, int page, int pageSize, ResultCallback resultCallback){
        super(resultCallback);
        // A filter is skipped when unset: email when StringUtils.isNullOrEmpty is true, each time
        // when not above 0, and each enum when null. email is sent as name after encode, and
        // isTest is sent as noFree. With no filters, page 1 and pageSize 20, the URL is
        // bsMenusUrl?token=…&equipId=…&page=1&pageSize=20.
        String url = AppConfig.getInstance().getConfig().bsMenusUrl
                             + "?token=" + AppConfig.getInstance().getToken()
                             + "&equipId=" + AppConfig.getInstance().getEquipId()
                             + ((!StringUtils.isNullOrEmpty(email)) ? "&name=" + encode(email) : "")
                             + ((startTime > 0) ? "&createTimeS=" + startTime : "")
                             + ((endTime > 0) ? "&createTimeE=" + endTime : "")
                             + ((type != null) ? "&type=" + type.getCode() : "")
                             + ((state != null) ? "&state=" + state.getCode() : "")
                             + ((isTest != null) ?"&noFree=" + isTest.getValue() : "")
                             + "&page=" + page
                             + "&pageSize=" + pageSize;
        
        task = new HttpRequestTask(this, url, null, HttpRequestTask.HTTP_GET_SIMPLE);
        postDelayed(task, 100);
    }
}
