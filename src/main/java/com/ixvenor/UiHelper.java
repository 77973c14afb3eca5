/*
 * Static helpers for dialogs, toasts and a network check, each taking a Context. The watch dialog
 * plays BaseActivity's shared rewarded ad, and the feedback dialog composes an email with a device
 * and version header. Both dialogs are returned without being shown, so callers must call show().
 * The class extends AppCompatActivity, which is how the unqualified service-name constants
 * resolve.
 */
package com.ixvenor;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class UiHelper extends AppCompatActivity{

	/**
	 * Reuses the feedback layout with its text field hidden. Both buttons dismiss the dialog;
	 * watch plays the video only when one has loaded and otherwise shows a toast.
	 */
	public static Dialog showWatchVideoDialog(final Context context, String msg) {

		final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
		dialog.setContentView(R.layout.custom_dialog_feedback);

		final EditText text = dialog.findViewById(R.id.editText);
		text.setVisibility(View.GONE);

		TextView textView = dialog.findViewById(R.id.textWrn);
		textView.setText(msg);

		Button dialogButtonOKWrn = dialog.findViewById(R.id.dialogButtonOKWrn);
		dialogButtonOKWrn.setText(context.getString(R.string.watch));

		Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
		dialogButtonCancel.setText(context.getString(R.string.annulla));

		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		dialogButtonOKWrn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RewardedVideoAd rewardedAd = BaseActivity.rewardedAd;
				// BaseActivity.rewardedAd is null until a BaseActivity has run onCreate, so that
				// case falls back to the toast.
				if (rewardedAd != null && rewardedAd.isLoaded())
					rewardedAd.show();
				else UiHelper.showToast(context, context.getString(R.string.Video_not_Available), R.drawable.danger);
				dialog.dismiss();
			}
		});

		dialog.setCancelable(true);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.TOP | Gravity.LEFT);

		text.postDelayed(new Runnable(){
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager)context.getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(text, 0);
				}
			}, 50);

		return dialog;
	}


	/**
	 * Returned unshown. An empty comment shows a toast and leaves the dialog open. Otherwise the
	 * email compose intent is started and the dialog is dismissed; with no app to take it, a toast
	 * says so and the dialog stays open.
	 */
	public static Dialog showFeedbackDialog(final Context context, String msg, String
		extraBodyMsg, final String warningEmptyMsg) {

		// Also set as the dialog title once sending begins.
		final String subject = "Feedback:" + context.getPackageName();
		final String body = msg;

		final Dialog dialog = new Dialog(context, R.style.Custom_Dialog);
		dialog.setContentView(R.layout.custom_dialog_feedback);
		final EditText text = dialog.findViewById(R.id.editText);

		TextView textView = dialog.findViewById(R.id.textWrn);
		textView.setText(body);

		Button dialogButtonOKWrn = dialog.findViewById(R.id.dialogButtonOKWrn);
		dialogButtonOKWrn.setText(context.getString(R.string.Send));

		Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}

			});

		dialogButtonOKWrn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A copy of the field's text, so the header inserted below stays out of the field.
					final Editable bodyText = new SpannableStringBuilder(text.getText());
					// Example: an empty field with warningEmptyMsg "Be specific" produces "Add a
					// comment, please." followed by a blank line and "Be specific".
					if (text.getText().length() < 1) {
						String msg = (warningEmptyMsg != null) ? "Add a comment, please.\n\n" + warningEmptyMsg
							: "Add a comment, please\n";
						Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
						toast.show();
						return;
					}
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, subject  + "\n" + extraBodyMsg);
					try {
						// The header is the message, a blank line, then "DEVICE:", "AND. VER:" and
						// "App. Version:" values joined by commas, and a "=====" line, all
						// inserted before the user's text. If building it throws, the text is sent
						// without a header.
						String init = body +  "\n";
						int sdkInt = Build.VERSION.SDK_INT;
						init += "\nDEVICE:" + DeviceInfo.getDeviceName() + ",";
						init += "AND. VER:" + Integer.toString(sdkInt) + ",";
						init += "App. Version:" + context.getResources().getString(R.string.app_version) + "\n=====\n";

						dialog.setTitle(subject);

						bodyText.insert(0, init);
					} catch (Exception e) {
						e.printStackTrace();
					}
					intent.putExtra(Intent.EXTRA_TEXT, bodyText);
					// The mailto data aims ACTION_SENDTO at mail apps. FLAG_ACTIVITY_NEW_TASK lets
					// a non-activity Context start it.
					intent.setData(Uri.parse("mailto:feedback@wordfind.example"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(context, context.getString(R.string.no_mail_app), Toast.LENGTH_LONG).show();
						return;
					}
					dialog.dismiss();
				}
			});

		dialog.setCancelable(true);

		text.postDelayed(new Runnable(){
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager)context.getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(text, 0);
				}
			}, 50);

		return dialog;
	}

	/**
	 * Inflates the custom toast layout with no parent and fills in the icon and text. The toast is
	 * centred vertically and uses the short duration.
	 */
	public static void showToast(Context context, String msg, int imgId) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.toast_example, null);
        ImageView image = layout.findViewById(R.id.image);
        image.setImageResource(imgId);

        TextView text = layout.findViewById(R.id.text);
        text.setText(msg);

        Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Checks Wi-Fi only, so a connection over mobile data counts as unavailable. A device without
	 * Wi-Fi info gives null and returns false.
	 */
	public static boolean isNetworkAvailable(Context context){
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return ni != null && ni.isConnected();
	}


}
