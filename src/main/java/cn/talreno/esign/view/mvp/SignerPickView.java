/*
 * A single callback that passes the picked signer as AccountInfo.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;

public interface SignerPickView extends BaseView {
    void onPickSigner(AccountInfo account);
}
