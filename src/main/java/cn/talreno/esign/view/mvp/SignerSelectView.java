/*
 * A single callback that passes the selected signer as AccountInfo.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;

public interface SignerSelectView extends BaseView {
    void onSignerPicked(AccountInfo account);
}
