package com.ralrizo.cusbus.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralrizo.cusbus.entity.TicketInfo;

/**
 * Asks to confirm a ticket's refund.
 */
public class RefundDailog extends Dialog {

	public RefundDailog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			return this;
		}

		public Builder setTicketInfo(TicketInfo ticket) {
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			return this;
		}

		public RefundDailog create() {
			return new RefundDailog(context);
		}
	}
}
