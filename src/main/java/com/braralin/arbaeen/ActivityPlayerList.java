/*
 * Lists a content record's children and plays an mp3 asset for the tapped child, with play/pause,
 * 10-second skip buttons and a seek bar. Tapping an item highlights it, rebuilds the MediaPlayer
 * from "sound/a<id>.mp3" and starts playback. While audio plays, a Handler polls the position
 * every 300 ms and moves the seek bar. When a track ends, onCompletion selects the next item and
 * wraps to the first. mPlayerIsStoped ends the polling loop, and mIsTochedSeek stops polling from
 * moving the bar while the user drags it.
 */
package com.braralin.arbaeen;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.braralin.arbaeen.adapter.AdapterPlayerList;
import com.braralin.arbaeen.application.AppFont;
import com.braralin.arbaeen.database.DAL;
import com.braralin.arbaeen.database.model.ContentModel;
import com.braralin.arbaeen.util.Helper;

import java.io.IOException;

public class ActivityPlayerList extends SherlockListActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener {
	// UI
	private Button uiBtnPlay;
	private TextView uiTxvCurrentTime;
	private TextView uiTxvEndTime;
	private SeekBar uiSeekBarPlayer;

	// Adapter
	private AdapterPlayerList mAdapter;

	// Data
	private ContentModel mData;
	/**
	 * The current track and its list index; onCompletion uses the index to pick the next track.
	 */
	private ContentModel mSelectedData;
	private int mSelectedDataPosition;

	// Player
	private MediaPlayer mPlayer = null;
	private Handler mPlayerSeekHandler = null;
	/**
	 * Set to true by DestroyPlayer and onCompletion and reset by StartPlayer; while true, the
	 * polling runnable does nothing.
	 */
	private Boolean mPlayerIsStoped = false;
	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch, that is, while the user's finger
	 * is on the seek bar.
	 */
	private boolean mIsTochedSeek = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playerlist);
		new CustomActionBar(this, getSupportActionBar(), null);

		loadData();
		if (mData == null)
			return;

		initView();

		initAdapter();
	}

	private void loadData() {
		// get ID
		int contentId = getIntent().getIntExtra("id", -1);

		// get Data
		mData = DAL.getContent(contentId);

		// Check Data
		if (mData == null) {
			Toast.makeText(this, R.string.message_error_notfound,
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initView() {
		// Object
		ImageView uiImgHeader = (ImageView) findViewById(R.id.activity_playerlist_img_header);

		// Assing to controls
		uiImgHeader.setImageResource(Helper.getDrawableResource(this,
				"res_head_list_" + mData.resource));
		uiSeekBarPlayer = (SeekBar) findViewById(R.id.include_player_seekbar);
		// add listener
		uiSeekBarPlayer.setOnSeekBarChangeListener(this);
		uiBtnPlay = (Button) findViewById(R.id.include_player_btn_play);
		uiBtnPlay.setOnClickListener(this);
		findViewById(R.id.include_player_btn_fw).setOnClickListener(this);
		findViewById(R.id.include_player_btn_bw).setOnClickListener(this);

		uiTxvCurrentTime = (TextView) findViewById(R.id.include_player_txv_cutime);
		uiTxvCurrentTime.setTypeface(AppFont.General);
		uiTxvEndTime = (TextView) findViewById(R.id.include_player_txv_totime);
		uiTxvEndTime.setTypeface(AppFont.General);
	}

	private void initAdapter() {
		// Instantiate the adapter
		mAdapter = new AdapterPlayerList(this, mData.getChilds());

		setListAdapter(mAdapter);

		ListView lsv = (ListView) findViewById(android.R.id.list);
		lsv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// selected item
		mSelectedData = mAdapter.getItem(position);
		mSelectedDataPosition = position;
		// The adapter marks the selected row by id, and notifyDataSetChanged redraws the rows with
		// the new highlight.
		mAdapter.setSelectedItemID(mSelectedData.id);
		mAdapter.notifyDataSetChanged();

		// start play
		PlayerInit();
		// If PlayerInit failed before creating a player, mPlayer is null and StartPlayer does
		// nothing.
		StartPlayer();
	}

	// ----------- Player ---------

	public void PlayerInit() {
		Boolean existSoundFile = false;
		try {
			// Releases any previous track first, so only one MediaPlayer exists at a time.
			DestroyPlayer();
			// The asset name is built from the item id, so id 7 reads "sound/a7.mp3".
			AssetFileDescriptor afd = getAssets().openFd(
					"sound/a" + mSelectedData.id + ".mp3");
			mPlayerSeekHandler = new Handler();
			mPlayer = new MediaPlayer();

			mPlayer.setOnCompletionListener(this);

			mPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			// MediaPlayer.setDataSource allows the caller to close the descriptor as soon as the
			// call returns.
			afd.close();
			mPlayer.prepare();
			int totalTime = mPlayer.getDuration();
			// The bar's maximum is the duration in milliseconds, so progress values pass straight
			// to seekTo.
			uiSeekBarPlayer.setMax(totalTime);
			// set Total Time
			totalTime = totalTime / 1000;
			// For example, 185000 ms becomes 185 s and is shown as "03:05".
			uiTxvEndTime.setText(String.format("%02d:%02d", totalTime / 60,
					totalTime % 60));
			existSoundFile = true;
		} catch (IOException e) {
			// A missing asset makes openFd throw IOException, which shows the not-found message;
			// any other failure shows the general message below.
			Toast.makeText(this, R.string.message_error_notfound_mp3,
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			Toast.makeText(this, R.string.message_error_exception_mp3,
					Toast.LENGTH_SHORT).show();
		}

		// existSoundFile becomes true only when every step above succeeded, so the controls are
		// hidden otherwise.
		findViewById(R.id.include_player_playback_panel).setVisibility(
				existSoundFile ? View.VISIBLE : View.GONE);
	}

	/**
	 * Re-checks the stop flag because a post queued before a stop can still run afterwards.
	 */
	Runnable mRunnableSeekUpdation = new Runnable() {
		@Override
		public void run() {
			if (!mPlayerIsStoped)
				SeekUpdation();
		}
	};

	public void SeekUpdation() {
		if (mPlayer != null && !mPlayerIsStoped) {
			if (mPlayer.isPlaying()) {
				if (!mIsTochedSeek)
					uiSeekBarPlayer.setProgress(mPlayer.getCurrentPosition());
				// The loop re-posts itself only while playing, so a pause ends it and StartPlayer
				// starts it again.
				mPlayerSeekHandler.postDelayed(mRunnableSeekUpdation, 300);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (mPlayer != null) {
			switch (view.getId()) {
			case R.id.include_player_btn_bw:// back
				SeekPlayer(-10000);
				// The bar moves by the same 10000 ms; SeekBar clamps the value to between 0 and
				// its maximum, and onProgressChanged refreshes the time text.
				uiSeekBarPlayer
						.setProgress(uiSeekBarPlayer.getProgress() - 10000);
				break;
			case R.id.include_player_btn_play:// play pause
				if (mPlayer.isPlaying()) {
					PausePlayer();
				} else {
					StartPlayer();
				}
				break;
			case R.id.include_player_btn_fw:// forward
				SeekPlayer(10000);
				uiSeekBarPlayer
						.setProgress(uiSeekBarPlayer.getProgress() + 10000);
				break;
			}
		}
	}

	/**
	 * Adds step to the current position. For example, 5000 + (-10000) = -5000 seeks to 0, while a
	 * target at or beyond the duration matches neither branch and leaves playback where it is.
	 */
	private void SeekPlayer(int step) {
		int len = mPlayer.getDuration();
		int cu = mPlayer.getCurrentPosition();
		int golposition = (cu + step);

		if (golposition > 0 && golposition < len)
			mPlayer.seekTo(golposition);
		else if (golposition <= 0)
			mPlayer.seekTo(0);

	}

	private void StartPlayer() {
		if (mPlayer != null) {
			mPlayerIsStoped = false;
			mPlayer.start();
			uiBtnPlay.setBackgroundResource(R.drawable.selector_pb_pause);
			SeekUpdation();
		}
	}

	private void PausePlayer() {
		if (mPlayer != null) {
			mPlayer.pause();
			uiBtnPlay.setBackgroundResource(R.drawable.selector_pb_play);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Reads the bar itself rather than the progress argument; during a drag, each change also
		// seeks the player.
		int milis = uiSeekBarPlayer.getProgress();
		if (mIsTochedSeek) {
			mPlayer.seekTo(milis);
		}
		// For example, 65000 ms becomes 65 s and is shown as "01:05".
		milis = milis / 1000;
		uiTxvCurrentTime.setText(String.format("%02d:%02d", milis / 60,
				milis % 60));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mIsTochedSeek = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeks to the final dragged position and clears the flag, so polling resumes moving the
		// bar.
		if (mIsTochedSeek) {
			int g = uiSeekBarPlayer.getProgress();
			mPlayer.seekTo(g);
			mIsTochedSeek = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void DestroyPlayer() {
		// Set before the player is released, so a queued polling runnable finds the flag and
		// stops.
		mPlayerIsStoped = true;
		if (mPlayer != null) {
			if (mPlayer.isPlaying())
				mPlayer.stop();

			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the MediaPlayer when the screen is destroyed; nothing in onPause or onStop
		// stops playback.
		DestroyPlayer();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// play next item
		mPlayerIsStoped = true;
		uiBtnPlay.setBackgroundResource(R.drawable.selector_pb_play);
		// The index wraps past the end: with 4 items, position 3 + 1 = 4 is not below the count,
		// so playback restarts at 0.
		int pos = mSelectedDataPosition + 1;
		if (pos < 0 || pos >= mAdapter.getCount())
			pos = 0;
		// Passing null views is allowed because onItemClick uses only the position.
		onItemClick(null, null, pos, 0);
	}
}
