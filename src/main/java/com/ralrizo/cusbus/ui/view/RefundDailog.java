/*
 * Builds the refund confirmation dialog. The Builder collects a title message, the ticket, and two
 * button texts with their listeners. create inflates refund_dialog, writes the refund amount in
 * yuan from the ticket, and wires each button to call its listener with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. A click only calls the listener, so closing the dialog is
 * left to the listener.
 */
package com.ralrizo.cusbus.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.cusbus.R;
import com.ralrizo.cusbus.entity.TicketInfo;

/**
 * Asks to confirm a ticket's refund: the amount that comes back and the refund rules, with the
 * two buttons the Builder was given.
 */
public class RefundDailog extends Dialog {

	public RefundDailog(Context context) {
		super(context, R.style.Dialog);
	}

	public static class Builder {
		private final Context context;
		private String message;
		private TicketInfo ticket;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTicketInfo(TicketInfo ticket) {
			this.ticket = ticket;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * The ticket must be set before this runs. For example, a paidMoney of "1250" shows as
		 * 12.50 followed by the yuan text, and an empty paidMoney falls back to price, also in
		 * fen.
		 */
		public RefundDailog create() {
			final RefundDailog dialog = new RefundDailog(context);
			dialog.setContentView(R.layout.refund_dialog);
			((TextView) dialog.findViewById(R.id.title)).setText(message);
			// The money paid for the ticket comes back; tickets without it refund their price.
			long fen = TextUtils.isEmpty(ticket.paidMoney) ? ticket.price : Long.parseLong(ticket.paidMoney);
			((TextView) dialog.findViewById(R.id.refund_money)).setText(
					context.getString(R.string.refundTicket) + String.format("：%.2f", fen / 100.0)
							+ context.getString(R.string.yuan));
			bind(dialog, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private static void bind(final RefundDailog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Each button is a TextView in refund_dialog, found by its id.
			TextView button = (TextView) dialog.findViewById(id);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// which tells the listener which of the two buttons was hit.
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
