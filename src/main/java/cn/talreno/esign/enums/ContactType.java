/*
 * Two contact kinds, mobile and email, carrying no extra data.
 */
package cn.talreno.esign.enums;

public enum ContactType {

	Mobile,

	Email;

}
