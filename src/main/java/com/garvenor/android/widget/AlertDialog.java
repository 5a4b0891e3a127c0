/*
 * Builds and shows modal confirm dialogs from one shared layout that holds a message text and two
 * buttons, apply and cancel. Each static factory inflates that layout into a CustomDialog with the
 * same style and finds the message and buttons by id. It may then hide or relabel a button, wires
 * both buttons, calls show, and returns the dialog so the caller can dismiss it later. Each button
 * first notifies the optional listener and then dismisses the dialog. Only showNoCancell and
 * showNoApply also report dismissal through onHide, so there it fires after any button callback as
 * well as on any other dismissal.
 */
package com.garvenor.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvenor.android.R;

/**
 * 提示对话框
 *
 */
public class AlertDialog {

	/**
	 * Two-button prompt with a caller-supplied message; the apply text is tinted red, and no
	 * onHide is reported.
	 */
	public static Dialog show(final Context context,final String message, final OnAlertDialogListener listener){
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_mall_alert, null);
		// The lookups below go through the dialog rather than the inflated view, so they depend on
		// CustomDialog having installed that view as its content.
		final CustomDialog mDialog = new CustomDialog(context, view,R.style.MallDialog);

		TextView messageTV = (TextView) mDialog.findViewById(R.id.alert_message_tv);
		TextView applyButton = (TextView) mDialog.findViewById(R.id.alert_apply_tv);
		applyButton.setTextColor(context.getResources().getColor(R.color.red));
		messageTV.setText(message);
		// The listener may be null; then the button only dismisses the dialog.
		mDialog.findViewById(R.id.alert_apply_tv).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {

				// The callback runs before dismiss, so the dialog is still showing while the
				// listener handles the tap.
				if(listener!=null)
				listener.onApplyClick();
				mDialog.dismiss();
			}
		});

		mDialog.findViewById(R.id.alert_cancel_tv).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {

				if(listener!=null)
				listener.onCancelClick();
				mDialog.dismiss();

			}
		});;
		mDialog.show();
		return mDialog;
	}
	/**
	 * Single-button variant: cancel is set to GONE, so apply is the only visible button, and a
	 * dismiss listener turns every dismissal into an onHide call.
	 */
	public static Dialog showNoCancell(final Context context,final String message, final OnAlertDialogListener listener){
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_mall_alert, null);
		final CustomDialog mDialog = new CustomDialog(context, view,R.style.MallDialog);
		TextView cancelButton = (TextView) mDialog.findViewById(R.id.alert_cancel_tv);
		cancelButton.setVisibility(View.GONE);
		TextView messageTV = (TextView) mDialog.findViewById(R.id.alert_message_tv);
		TextView applyButton = (TextView) mDialog.findViewById(R.id.alert_apply_tv);
		applyButton.setTextColor(context.getResources().getColor(R.color.red));

		messageTV.setText(message);
		mDialog.findViewById(R.id.alert_apply_tv).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {

				if(listener!=null)
				listener.onApplyClick();
				mDialog.dismiss();
			}
		});

		mDialog.findViewById(R.id.alert_cancel_tv).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {

				if(listener!=null)
				listener.onCancelClick();
				mDialog.dismiss();

			}
		});;
		
		// Fires on every dismissal, including the dismiss after a button callback and a back-press
		// cancel, so tapping apply yields onApplyClick followed by onHide.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if(listener!=null)
					listener.onHide();
			}
		});
		mDialog.show();
		return mDialog;
	}

	/**
	 * Cancel-only variant: apply is hidden, and setCancelable(false) blocks back-press and
	 * outside-touch dismissal, so the cancel button or a dismiss on the returned dialog is the
	 * only way to close it.
	 */
	public static Dialog showNoApply(final Context context,final String message, final OnAlertDialogListener listener){
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_mall_alert, null);
		final CustomDialog mDialog = new CustomDialog(context, view,R.style.MallDialog);
		mDialog.setCancelable(false);
		TextView cancelButton = (TextView) mDialog.findViewById(R.id.alert_cancel_tv);
		TextView messageTV = (TextView) mDialog.findViewById(R.id.alert_message_tv);
		TextView applyButton = (TextView) mDialog.findViewById(R.id.alert_apply_tv);
		applyButton.setVisibility(View.GONE);
		applyButton.setTextColor(context.getResources().getColor(R.color.red));
		messageTV.setText(message);
		mDialog.findViewById(R.id.alert_apply_tv).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {

				if(listener!=null)
					listener.onApplyClick();
				mDialog.dismiss();
			}
		});

		mDialog.findViewById(R.id.alert_cancel_tv).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {

				if(listener!=null)
					listener.onCancelClick();
				mDialog.dismiss();

			}
		});;

		// Because the cancel handler calls dismiss, onHide arrives right after onCancelClick.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if(listener!=null)
					listener.onHide();
			}
		});
		mDialog.show();
		return mDialog;
	}

	/**
	 * Prompt with fixed text instead of a message argument: both buttons are relabelled, and apply
	 * keeps the red tint.
	 */
	public static Dialog showPayTips(final Context context, final OnAlertDialogListener listener){
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_mall_alert, null);
		final CustomDialog mDialog = new CustomDialog(context, view,R.style.MallDialog);


		TextView messageTV = (TextView) mDialog.findViewById(R.id.alert_message_tv);
		messageTV.setText("确定现在退出收银台");

		TextView cancelButton = (TextView) mDialog.findViewById(R.id.alert_cancel_tv);
		TextView applyButton = (TextView) mDialog.findViewById(R.id.alert_apply_tv);
		cancelButton.setText("留下");
		applyButton.setText("稍后支付");

		applyButton.setTextColor(context.getResources().getColor(R.color.red));
		mDialog.findViewById(R.id.alert_apply_tv).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {

				if(listener!=null)
					listener.onApplyClick();
				mDialog.dismiss();
			}
		});

		mDialog.findViewById(R.id.alert_cancel_tv).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {

				if(listener!=null)
					listener.onCancelClick();
				mDialog.dismiss();

			}
		});;
		mDialog.show();
		return mDialog;
	}


	/**
	 * Same flow as show, but the apply button gets a fixed label while keeping the red tint.
	 */
	public static Dialog showDelete(final Context context,final String message, final OnAlertDialogListener listener){
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_mall_alert, null);
		final CustomDialog mDialog = new CustomDialog(context, view,R.style.MallDialog);

		TextView messageTV = (TextView) mDialog.findViewById(R.id.alert_message_tv);
		TextView applyButton = (TextView) mDialog.findViewById(R.id.alert_apply_tv);
		applyButton.setText("删除");
		applyButton.setTextColor(context.getResources().getColor(R.color.red));
		messageTV.setText(message);
		mDialog.findViewById(R.id.alert_apply_tv).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {

				if(listener!=null)
					listener.onApplyClick();
				mDialog.dismiss();
			}
		});

		mDialog.findViewById(R.id.alert_cancel_tv).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {

				if(listener!=null)
					listener.onCancelClick();
				mDialog.dismiss();

			}
		});;
		mDialog.show();
		return mDialog;
	}

	/**
	 * Fixed message and relabelled buttons; the message contains a newline, so it is shown on two
	 * lines.
	 */
	public static Dialog showPublishExp(final Context context,final OnAlertDialogListener listener){
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_mall_alert, null);
		final CustomDialog mDialog = new CustomDialog(context, view,R.style.MallDialog);

		TextView messageTV = (TextView) mDialog.findViewById(R.id.alert_message_tv);
		TextView applyButton = (TextView) mDialog.findViewById(R.id.alert_apply_tv);
		TextView cancelButton = (TextView) mDialog.findViewById(R.id.alert_cancel_tv);
		applyButton.setText("发评测");
		cancelButton.setText("稍后");
		applyButton.setTextColor(context.getResources().getColor(R.color.red));
		messageTV.setText("已经标记拥有，\n现在要发布您的评测吗？");
		mDialog.findViewById(R.id.alert_apply_tv).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {

				if(listener!=null)
					listener.onApplyClick();
				mDialog.dismiss();
			}
		});

		mDialog.findViewById(R.id.alert_cancel_tv).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {

				if(listener!=null)
					listener.onCancelClick();
				mDialog.dismiss();

			}
		});;
		mDialog.show();
		return mDialog;
	}
	/**
	 * Declared abstract, so callers pass an anonymous subclass; every callback has an empty
	 * default, so callers override only the ones they need.
	 */
	public static abstract class OnAlertDialogListener {
		public void onCancelClick() {

		}
		public void onApplyClick() {

		}
		public void onHide() {
			
		}

	}
}
