/*
 * Builds a themed dialog. The nested Builder collects text, button labels, listeners and options,
 * and create then inflates one of several layouts chosen by a DialogType. The Builder is also the
 * click listener for every button it wires, so clicks pass through its onClick to the matching
 * caller listener along with the dialog instance. create stores the dialog, its inflated layout
 * and the type in the builder. The later accessors depend on that state and do nothing or return
 * null before create, or when the chosen type lacks the views. The input variant rejects matching
 * characters and trims text that exceeds a UTF-8 byte budget.
 */
package com.sylarex.smartPartner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.yiyun.tz.R;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class CustomAlertDialog extends Dialog {

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomAlertDialog(Context context) {
		super(context);

	}

	/**
	 * Most setters return the builder for chaining. setShowListener, setCustomLayout,
	 * setLayoutParams and the post-create accessors return void or a view instead.
	 */
	public static class Builder implements android.view.View.OnClickListener {

		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		/**
		 * The close listener is only reached from the two close views of the SecurityAlarm layout.
		 */
		private OnClickListener positiveButtonClickListener,closeButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		/**
		 * Defaults to false, so the dialog cannot be cancelled by the user unless
		 * setCancelable(true) is called. CustomDialog ignores this and is always non-cancelable.
		 */
		private boolean isCancel = false;
		private OnShowListener listener;
		private EditText edit;
		private EditText edit1;
		private String centreButtonText;
		private OnClickListener centreButtonClickListener;
		/**
		 * Inflated only for DialogType.CustomDialog, and stays 0 if setCustomLayout is never
		 * called.
		 */
		private int layoutId;
		ViewGroup.LayoutParams layoutParams;
		/**
		 * Assigned by create and read later by onClick, reSetMesg, getLayoutView and the edit
		 * accessors. Each create call replaces them with the newest dialog and layout.
		 */
		CustomAlertDialog dialog;
		View layout;
		private DialogType dialogType;
		// 限制最大输入字节数
		private int maxNum = 100;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = context.getResources().getString(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Sets the budget in UTF-8 bytes, which only the InputDialog text watcher enforces
		 * (default 100). The watcher reads this field on every change, so a call made after create
		 * takes effect on the next edit.
		 */
		public Builder setTextMaxNum(int num) {
			this.maxNum = num;
			return this;
		}

		public Builder setCancelable(boolean isCancel) {
			this.isCancel = isCancel;
			return this;
		}

		/**
		 * create appends this view to the layout's R.id.content LinearLayout for every type except
		 * CustomDialog.
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}
		
		public Builder setCloseButton(OnClickListener listener) {
			this.closeButtonClickListener = listener;
			return this;
		}

		/**
		 * Updates the shown message in place after create. Only the Common type is handled; any
		 * other type, or a call before create, leaves everything unchanged.
		 */
		public void reSetMesg(String mesg) {
			if (dialogType == null) {
				return;
			}
			switch (dialogType) {
				case Common:
					if (layout != null) {
						this.message = mesg;
						// A null argument stores null in message but leaves the displayed text as
						// it was.
						if (message != null) {
							((TextView) layout.findViewById(R.id.message)).setText(message);
						}
					}
					break;

				default:
					break;
			}
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setCentreButton(String centreButtonText, OnClickListener listener) {
			this.centreButtonText = centreButtonText;
			this.centreButtonClickListener = listener;
			return this;
		}

		/** 获取到输入入框的内容 */
		public String getEditString() {
			// Returns the trimmed text of the first input, or null while no input field has been
			// bound by create.
			if (edit != null) {
				return edit.getText().toString().trim();
			}

			return null;
		}
		
		public EditText getEdit() {
			// Equivalent to returning edit directly: null until create has run for an input type.
			if (edit != null) {
				return edit;
			}

			return null;
		}

		public String getEdit1String() {
			if (edit1 != null) {
				return edit1.getText().toString().trim();
			}

			return null;
		}

		public void setEditString(String name) {
			if (edit != null) {
				edit.setText(name);
				// Moves the cursor to the end of the new text so that typing continues after it.
				edit.setSelection(name.length());
			}
		}

		public void setEdit1String(String mode) {
			if (edit1 != null) {
				edit1.setText(mode);
				edit1.setSelection(mode.length());
			}
		}

		/**
		 * Set the negative button text and it's listener
		 */
		public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Only applied by create on non-CustomDialog paths, so it must be set before create.
		 */
		public void setShowListener(OnShowListener listener) {
			this.listener = listener;
		}

		public View getLayoutView() {
			return layout;
		}

		/**
		 * Used only when create is called with DialogType.CustomDialog.
		 */
		public void setCustomLayout(int layoutId) {
			this.layoutId = layoutId;
		}

		/**
		 * When set, replaces the default MATCH_PARENT width and WRAP_CONTENT height used when the
		 * layout is first added to the dialog.
		 */
		public void setLayoutParams(ViewGroup.LayoutParams params) {
			this.layoutParams = params;
		}

		@SuppressWarnings("deprecation")
		public CustomAlertDialog create(DialogType dialogType) {
			// Each call builds a new dialog, inflates the layout for the given type, and applies
			// the stored settings to it.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new CustomAlertDialog(context, R.style.AlertDialog);
			this.dialogType = dialogType;

			switch (dialogType) {
				case Common:
					layout = inflater.inflate(R.layout.app_theme_alert_dialog, null);

					if (message != null) {
						((TextView) layout.findViewById(R.id.message)).setText(message);
					}
					break;

				case WarningDialog:
					layout = inflater.inflate(R.layout.app_theme_alert_dialog, null);
					// The title turns red only when a message was set.
					if (message != null) {
						((TextView) layout.findViewById(R.id.title))
								.setTextColor(context.getResources().getColor(R.color.red));
						((TextView) layout.findViewById(R.id.message)).setText(message);
					}
					break;
				
				case SecurityAlarm:
					layout = inflater.inflate(R.layout.custom_security_alarm_dialog, null);
					if (message != null) {
						((TextView) layout.findViewById(R.id.message)).setText(message);
					}
					// Both close views route to onClick, which calls the close listener if one was
					// given.
					layout.findViewById(R.id.rl_close_dialog).setOnClickListener(this);
     				layout.findViewById(R.id.close_dialog).setOnClickListener(this);
					break;

				case InputDialog:
					layout = inflater.inflate(R.layout.app_theme_alert_dialog_one_input, null);
					edit = (EditText) layout.findViewById(R.id.edit);
					edit.requestFocus();

					// 限制最大输入字节数以及禁止输入表情符
					edit.setFilters(new InputFilter[] {new InputFilter() {
						// 禁用emoji表情
						Pattern emoji = Pattern.compile(
								"[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]|[\u231A-\u23F3]|[\u2600-\u27FF]|[\u25AA-\u2B1C]|([\uFE0F]+)|\u2B50|\u2B55|[\u23E9-\u23EC]",
								Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

						// 输入表情和符号的判断
						public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
								int dend) {
							// Any match anywhere in the inserted chunk rejects the whole chunk.
							// Returning an empty string drops it, while returning null keeps the
							// input as typed. A paste of plain text containing one matching
							// character is therefore lost entirely.
							if (emoji.matcher(source).find()) {
								ToastUtils.show(context, R.string.text_illegal_input);
								return "";
							}
							return null;
						}
					} });

					edit.addTextChangedListener(new TextWatcher() {
						private int selectionStart;
						private int selectionEnd;

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// Budget left is maxNum minus the UTF-8 byte count of the whole text.
							// For example, with maxNum 100, 34 Chinese characters at 3 bytes each
							// make 102 bytes, giving remainSpace -2.
							int remainSpace = maxNum;
							// 获取到当前输入框里的内容所占的字节数
							try {
								remainSpace -= s.toString().getBytes("UTF-8").length;
							} catch (UnsupportedEncodingException e) {
								// If the encoding is unavailable, the budget reads as exactly
								// full, so nothing is trimmed.
								remainSpace = 0;
								e.printStackTrace();
							}

							selectionStart = edit.getSelectionStart();
							selectionEnd = edit.getSelectionEnd();

							// 剩余空间小于0,代表输入内容达到最大字节
							if (remainSpace < 0 && selectionStart > 0) {
								// 给出提示信息
								ToastUtils.show(context, R.string.text_outof_limit);

								// Deletes the single character before the cursor, together with
								// any selected range; for example, with the cursor at 10, index 9
								// goes. The cursor then moves to the end. With the cursor at 0
								// there is nothing before it, so over-budget text is kept.
								s.delete(selectionStart - 1, selectionEnd);
								edit.setText(s);
								edit.setSelection(s.length());
							}
						}
					});

					if (message != null) {
						// The message area is made visible only when a message exists.
						layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
						((TextView) layout.findViewById(R.id.message)).setText(message);
					}
					break;

				case TowInputDialog:
					layout = inflater.inflate(R.layout.app_theme_alert_dialog_two_input, null);
					edit = (EditText) layout.findViewById(R.id.edit);
					edit1 = (EditText) layout.findViewById(R.id.edit_1);
					if (message != null) {
						layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
						((TextView) layout.findViewById(R.id.message)).setText(message);
					}
					break;

				case InputNumber:
					layout = inflater.inflate(R.layout.app_theme_alert_dialog_one_input, null);
					edit = (EditText) layout.findViewById(R.id.edit);
					// Only numeric input is requested. Unlike InputDialog, no character filter or
					// byte budget is attached.
					edit.setInputType(InputType.TYPE_CLASS_NUMBER);
					break;

				case CustomDialog:
					// Inflates the caller's resource given through setCustomLayout.
					layout = inflater.inflate(layoutId, null);
					break;

				default:
					break;
			}

			// The layout is added here with these params. setContentView further down then
			// replaces the dialog content with the same layout.
			if (layoutParams != null) {
				dialog.addContentView(layout, layoutParams);
			}
			else {
				dialog.addContentView(layout, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			// CustomDialog stops here: title, buttons, content view and show listener are not
			// applied, and the dialog is always non-cancelable.
			if (dialogType == DialogType.CustomDialog) {
				dialog.setCancelable(false);
				dialog.setContentView(layout);
				return dialog;
			}

			// set the dialog title
			if (layout.findViewById(R.id.title) != null) {
				((TextView) layout.findViewById(R.id.title)).setText(title);
			}
			// set the confirm button
			if (positiveButtonText != null) {
				// SecurityAlarm keeps the button labels from its own layout; only the listener is
				// wired.
				if(this.dialogType != DialogType.SecurityAlarm) {
					((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
				}
				// The builder is registered only when a listener exists, which is why onClick can
				// call this listener without a null check.
				if (positiveButtonClickListener != null) {
					layout.findViewById(R.id.positiveButton).setOnClickListener(this);
				}
			}
			else {
				// Without text the button is hidden, so the layout must contain
				// R.id.positiveButton.
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				if(this.dialogType != DialogType.SecurityAlarm) {
					((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
				}
				if (negativeButtonClickListener != null) {
					layout.findViewById(R.id.negativeButton).setOnClickListener(this);
				}
			}
			else {
				// Hiding the negative button also hides divideLine1, so the layout must contain
				// both views.
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
				layout.findViewById(R.id.divideLine1).setVisibility(View.GONE);
			}

			if (centreButtonText != null) {
				((Button) layout.findViewById(R.id.centrebutton)).setText(centreButtonText);
				if (centreButtonClickListener != null) {
					layout.findViewById(R.id.centrebutton).setOnClickListener(this);
				}
			}
			else {
				// Centre views are looked up with null checks, so layouts without them still work.
				// SecurityAlarm keeps divideLine2 visible.
				if (layout.findViewById(R.id.divideLine2) != null) {
					if (this.dialogType != DialogType.SecurityAlarm) {
						layout.findViewById(R.id.divideLine2).setVisibility(View.GONE);
					}
				}
				if (layout.findViewById(R.id.centrebutton) != null) {
					layout.findViewById(R.id.centrebutton).setVisibility(View.GONE);
				}
			}

			// set the content message
			if (contentView != null) {
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// isCancel and the show listener are applied only on this non-custom path.
			dialog.setCancelable(isCancel);
			dialog.setContentView(layout);
			if (listener != null) {
				dialog.setOnShowListener(listener);
			}
			return dialog;
		}

		@Override
		public void onClick(View v) {
			// Positive and negative listeners receive the standard DialogInterface button
			// constants. Centre and close listeners receive the number 3.
			switch (v.getId()) {
				case R.id.positiveButton:
					// For both input types, the keyboard is hidden using the first field's window
					// token before the caller's listener runs.
					if (dialogType == DialogType.InputDialog || dialogType == DialogType.TowInputDialog) {
						// 隐藏输入法
						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
					}
					positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					break;

				case R.id.negativeButton:
					if (dialogType == DialogType.InputDialog || dialogType == DialogType.TowInputDialog) {
						// 隐藏输入法
						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
					}
					negativeButtonClickListener.onClick(dialog,
							DialogInterface.BUTTON_NEGATIVE);
					break;

				case R.id.centrebutton:
					// Reached only when create registered the builder, which requires a centre
					// listener.
					centreButtonClickListener.onClick(dialog, 3);
					break;
				case R.id.rl_close_dialog:
				case R.id.close_dialog:
					// Both close views are wired unconditionally for SecurityAlarm, so without a
					// close listener the click does nothing.
					if (closeButtonClickListener != null) {
						closeButtonClickListener.onClick(dialog, 3);
					}
					break;
				default:
					break;
			}
		}
	}
}
