/*
 * Serializable holder for one file's name, ossKey and url; all three stay unset by default.
 */
package cn.talreno.esign.idcard;

import java.io.Serializable;

public class FileRef implements Serializable {
  public String fileName;
  public String ossKey;
  public String url;

  public FileRef() {
  }
}
