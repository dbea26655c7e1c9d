/*
 * Paired callbacks for toggling a signer, given as AccountInfo, on or off.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;

public interface SignerToggleView extends BaseView {
    void onToggleOn(AccountInfo accountInfo);
    void onToggleOff(AccountInfo accountInfo);
}
