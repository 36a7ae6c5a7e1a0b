/*
 * Provides a single-line text entry screen for the game activity. On resume it loads the starting
 * text and length limit from the launching intent, selects the text and shows the soft keyboard.
 * The confirm button brings PuppyActivity back and hands it the typed text. On pause the field is
 * cleared and the keyboard hidden. Each pause and resume is also reported to TalkingDataGA.
 */
package com.calralix.game.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.calralix.game.util.LimitEditText;
import com.calralix.game.zszt.yijie.R;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardActivity extends Activity {

	public LimitEditText text;
	public Button btn;

	private void startMainActivity() {

		Intent i = new Intent();

		i.setClass(this, PuppyActivity.class);
		// Bring the existing game activity back to the front.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
		// PuppyActivity.instance must already be set. The text is read before finish(), because
		// onPause empties the field.
		PuppyActivity.instance.commitKeyboardText(text.getText().toString());
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a cancelled child result is handled: the cancel is passed on to this activity's
		// caller and the screen closes. RESULT_OK is ignored.
		switch (resultCode) {
		case RESULT_OK: {
			break;
		}
		case RESULT_CANCELED: {
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input);
		text = (LimitEditText) findViewById(R.id.InputEditText);
		text.setSingleLine();
		// Keeps editing inline rather than in the keyboard's full-screen extract view.
		text.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		btn = (Button) findViewById(R.id.InputConfirmBtn);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startMainActivity();
			}
		});

		btn.setText(getResources().getString(R.string.confirm));
		text.requestFocus();

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(text, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		text.clearFocus();
		// Unconfirmed edits are dropped, and onResume reloads the original text from the intent.
		text.setText("", TextView.BufferType.NORMAL);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
                try {
                    TalkingDataGA.onPause(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The intent must carry extras; a missing maxlen reads as 0.
		String originContent = bundle.getString("originContent");
		int maxlen = bundle.getInt("maxlen");
		text.setMaxLength(maxlen);
		text.setContext(KeyboardActivity.this);

		text.setText(originContent, TextView.BufferType.NORMAL);

		// Selecting everything lets the first keystroke replace the preloaded text.
		text.selectAll();
		text.requestFocus();
		Timer timer = new Timer();
		// Show the soft keyboard again shortly after resuming.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(text, 0);
				// Cancelling after this single run stops the Timer's background thread.
				timer.cancel();

			}
		}, 20);
                // Analytics failures are only logged, so they cannot interrupt the lifecycle.
                try {
                    TalkingDataGA.onResume(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

}
