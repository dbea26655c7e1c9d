/*
 * Persistable holder for one ContractTemplate. getInstance returns whatever load() yields, or, if
 * loading throws, a fresh instance with a null cert, without reporting the error.
 */
package cn.talreno.esign.settings;

import cn.talreno.esign.model.Persistable;
import cn.talreno.esign.contract.model.ContractTemplate;

public class CertCache extends Persistable {
  ContractTemplate cert;

  public static CertCache getInstance() {
    CertCache certB = new CertCache();
    try {
      certB = (CertCache) certB.load();
    } catch (Exception e) {
    }
    return certB;
  }

  public ContractTemplate getCert() {
    return this.cert;
  }

  /**
   * Changes only the in-memory value; this method does not call save().
   */
  public void setCert(ContractTemplate cert) {
    this.cert = cert;
  }
}
