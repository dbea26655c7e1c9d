/*
 * Callbacks for a selected contract as ApiResult, a selected signer as AccountInfo, and a String
 * named logo.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.ApiResult;

public interface ContractSelectView extends BaseView {
    void onContractSelected(ApiResult result);
    void onSignerSelected(AccountInfo accountInfo);
    void onResult(String logo);
}
