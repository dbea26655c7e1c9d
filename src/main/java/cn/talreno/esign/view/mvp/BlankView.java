/*
 * Declares nothing beyond BaseView, so an implementer needs only the message and progress-dismiss
 * methods.
 */
package cn.talreno.esign.view.mvp;

public interface BlankView extends BaseView {

}
