/*
 * Persistable holder for one ContractTemplate. getInstance returns the result of load(), or, when
 * load throws, prints the stack trace and returns a fresh instance whose cert is null. setCert
 * does not call save().
 */
package cn.talreno.esign.settings;

import cn.talreno.esign.model.Persistable;
import cn.talreno.esign.contract.model.ContractTemplate;

public class CertStore extends Persistable {
    ContractTemplate cert;

    public static CertStore getInstance() {
        CertStore certB = new CertStore();
        try {
            certB = (CertStore) certB.load();
            return certB;
        } catch (Exception e) {
            e.printStackTrace();
            return certB;
        }
    }

    public ContractTemplate getCert() {
        return cert;
    }

    public void setCert(ContractTemplate cert) {
        this.cert = cert;
    }
}
