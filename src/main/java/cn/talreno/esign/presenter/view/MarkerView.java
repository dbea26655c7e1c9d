/*
 * Declares no methods and extends nothing, so any class can implement it without obligations.
 */
package cn.talreno.esign.presenter.view;

public interface MarkerView {}
