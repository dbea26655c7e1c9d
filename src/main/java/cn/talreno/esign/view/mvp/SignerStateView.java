/*
 * Paired callbacks for a signer, given as AccountInfo, becoming enabled or disabled.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;

public interface SignerStateView extends BaseView {
    void onSignerEnabled(AccountInfo accountInfo);
    void onSignerDisabled(AccountInfo accountInfo);
}
