/*
 * One callback that delivers a signer as AccountInfo, without extending BaseView.
 */
package cn.talreno.esign.view.mvp;

import cn.talreno.esign.model.AccountInfo;

public interface SignerCallback {
    void onSignerResult(AccountInfo signer);
}
