/*
 * Runs the app's opening sequence. On a fresh launch it checks the database error state, loads the
 * three root content nodes, shows AllahFragment and plays a first clip. When that clip ends, or
 * the fragment is tapped, showIntroductionFragment plays a second clip and swaps in
 * IntroductionFragment. IntroductionFragment then animates its logo and name panel and fades in
 * three buttons, either after a delay or on a tap. Both fragments read the activity's mDatas,
 * mMediaPlayer, lock and flags directly, so loadData must have filled mDatas before
 * IntroductionFragment builds its view.
 */
package com.braralin.arbaeen;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.braralin.arbaeen.application.AppSetting;
import com.braralin.arbaeen.database.DAL;
import com.braralin.arbaeen.database.model.ContentModel;
import com.braralin.arbaeen.util.Helper;

public class ActivitySplash extends FragmentActivity
{

	/**
	 * Delay in milliseconds (2000, so two seconds) after which IntroductionFragment starts its
	 * button animation if no tap has started it already.
	 */
	private final int SPLASH_DISPLAY_TIME = 2000;
	/**
	 * Children of node 0 from DAL; loadData accepts only exactly CountButton entries, and
	 * IntroductionFragment reads indexes 0 to 2 of it.
	 */
	private ContentModel[] mDatas;
	/**
	 * Guards IsStartIntroduction and IsStartLoadButton. Each transition can be reached from a
	 * tap, the clip's completion callback or a delayed handler, and the flags let it run once.
	 */
	private Object lock = new Object();
	/**
	 * onBackPressed also sets this, so a clip completion that arrives after back does not bring in
	 * the introduction.
	 */
	private boolean IsStartIntroduction = false;
	private boolean IsStartLoadButton = false;
	/**
	 * Number of root nodes expected; it has to match the three buttons that IntroductionFragment
	 * tags with mDatas entries.
	 */
	private int CountButton = 3;
	private FragmentManager fragmentManager;
	/**
	 * Holds whichever clip is current, first the opening one and then the second; it is
	 * package-visible so IntroductionFragment.onClick can stop it.
	 */
	MediaPlayer mMediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);

		AppSetting.init(this);
		fragmentManager = getSupportFragmentManager();

		// Only a fresh launch runs the database check, adds the first fragment and starts the
		// clip; after recreation only the data is reloaded and the fragment manager restores the
		// fragment.
		if (savedInstanceState == null)
		{

			// On a database error it opens the error screen and closes the splash without loading
			// any data.
			if (DAL.getIsError())
			{
				Intent myIntent = new Intent(this, ActivityDatabaseError.class);
				startActivity(myIntent);
				finish();
			}
			else
			{
				loadData();
				IsStartIntroduction = false;
				IsStartLoadButton = false;
				{
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
					ft.add(R.id.activity_splash_container, new AllahFragment());
					ft.commit();

					mMediaPlayer = MediaPlayer.create(this, R.raw.besmella);
					mMediaPlayer.start();
					
					// When the first clip ends, the introduction follows by itself; a tap may have
					// started it earlier, and the flag turns this call into a no-op.
					mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						
						@Override
						public void onCompletion(MediaPlayer mp)
						{
							showIntroductionFragment();
						}
					});
					
				}

			}
		}
		else
			loadData();
	}

	/**
	 * Fetches the children of node 0. Null, or any count other than 3 (for example 2 nodes), shows
	 * a long error toast and finishes the activity.
	 */
	private void loadData()
	{
		mDatas = DAL.getChilds(0);
		if (mDatas == null || mDatas.length != CountButton)
		{
			Toast.makeText(ActivitySplash.this, R.string.message_error_basenode, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Stops and releases the current player, unbinds the drawables under the container through
	 * Helper and asks for garbage collection.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mMediaPlayer != null)
		{
			mMediaPlayer.stop();
			mMediaPlayer.release();
		}
		Helper.unbindDrawables(findViewById(R.id.activity_splash_container));
		System.gc();
	}

	/**
	 * Both flags are set so that a later clip completion or a delayed handler does not start the
	 * introduction or the button animation.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		IsStartIntroduction = true;
		IsStartLoadButton = true;
		finish();
	}

	/**
	 * Runs at most once. It stops the first clip, starts the second and swaps in
	 * IntroductionFragment, which shows even when a clip fails.
	 */
	private void showIntroductionFragment()
	{
		synchronized (lock)
		{
			if (!IsStartIntroduction)
			{
				try
				{
					// A recreated activity has no player.
					if (mMediaPlayer != null)
					{
						mMediaPlayer.stop();
						mMediaPlayer.release();
					}
					
					// The second clip takes the place of the first in mMediaPlayer, so onDestroy
					// and IntroductionFragment.onClick act on this one.
					mMediaPlayer = MediaPlayer.create(this, R.raw.salame);
					mMediaPlayer.start();
				}
				catch (Exception e)
				{
					// The introduction shows without the second clip.
				}

				// The flag is set outside the try block, so a failed clip still marks the
				// transition as done.
				IsStartIntroduction = true;
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
				ft.replace(R.id.activity_splash_container, new IntroductionFragment());
				// This can run from the completion callback after the activity state has been
				// saved, where plain commit would throw IllegalStateException.
				ft.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * First screen of the sequence; a tap anywhere on it skips straight to the introduction.
	 */
	public static class AllahFragment extends Fragment
	{
		View rootView;

		public AllahFragment()
		{
			// A retained instance survives configuration changes instead of being rebuilt.
			setRetainInstance(true);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			rootView = inflater.inflate(R.layout.fragment_allah, container, false);
			// Repeated taps are harmless, because showIntroductionFragment acts only once.
			rootView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					((ActivitySplash) getActivity()).showIntroductionFragment();
				}
			});
			return rootView;
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
			// Unbinds the drawables under root_view when the fragment is destroyed.
			Helper.unbindDrawables(rootView.findViewById(R.id.root_view));
			System.gc();
		}
	}

	public static class IntroductionFragment extends Fragment implements View.OnClickListener
	{
		private View rootView;
		private ImageView uiLogo;
		private ViewGroup uiImageNamePanel;
		private View uiButton1, uiButton2, uiButton3, uiKhamene;

		public IntroductionFragment()
		{
			setRetainInstance(true);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// The activity supplies mDatas and the delay; this requires loadData to have filled
			// mDatas with three models.
			ActivitySplash splash = (ActivitySplash) getActivity();
			rootView = inflater.inflate(R.layout.fragment_introduction, container, false);
			uiLogo = (ImageView) rootView.findViewById(R.id.fragment_introduction_img_view);
			uiImageNamePanel = (ViewGroup) rootView.findViewById(R.id.fragment_introduction_panel_name);
			uiButton1 = rootView.findViewById(R.id.fragment_introduction_btn1);
			uiButton2 = rootView.findViewById(R.id.fragment_introduction_btn2);
			uiButton3 = rootView.findViewById(R.id.fragment_introduction_btn3);
			uiKhamene = rootView.findViewById(R.id.fragment_introduction_img_khamene);

			uiButton1.setOnClickListener(this);
			uiButton2.setOnClickListener(this);
			uiButton3.setOnClickListener(this);
			// Each button carries its model so onClick can read it back; uiButton3 also gets
			// mDatas[2], but onClick handles that button by id before it reads any tag.
			uiButton1.setTag(splash.mDatas[0]);
			uiButton2.setTag(splash.mDatas[1]);
			uiButton3.setTag(splash.mDatas[2]);

			// Whichever comes first, this timer or a tap on the root view, runs the animation; the
			// lock and flag make the later call do nothing.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					startLoadButton();
				}
			}, splash.SPLASH_DISPLAY_TIME);

			rootView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					startLoadButton();
				}
			});

			return rootView;
		}

		/**
		 * Fades the logo, slides the name panel up and, when the slide ends, fades in the buttons
		 * one after another; it gives up if the fragment has no activity.
		 */
		private void startLoadButton()
		{
			// Null once the splash has closed and the fragment is detached.
			ActivitySplash splash = (ActivitySplash) getActivity();
			if (splash == null)
				return;
			synchronized (splash.lock)
			{
				if (!splash.IsStartLoadButton)
				{
					splash.IsStartLoadButton = true;
					// The logo goes from full opacity to 23% over one second, and fill-after keeps
					// it at 23%.
					AlphaAnimation alphaAnimOut = new AlphaAnimation(1.00f, 0.23f);
					alphaAnimOut.setDuration(1000);
					alphaAnimOut.setFillAfter(true);
					uiLogo.startAnimation(alphaAnimOut);

					TranslateAnimation translateAnimUp = (TranslateAnimation) AnimationUtils.loadAnimation(splash,
							R.anim.anim_translate_up);
					uiImageNamePanel.startAnimation(translateAnimUp);
					translateAnimUp.setAnimationListener(new Animation.AnimationListener()
					{

						@Override
						public void onAnimationStart(Animation animation)
						{
						}

						@Override
						public void onAnimationRepeat(Animation animation)
						{
						}

						@Override
						public void onAnimationEnd(Animation animation)
						{
							// Button 1 and the image fade in together over 300 ms, starting as
							// soon as the slide ends.
							AlphaAnimation alphaAnimIn = new AlphaAnimation(0.00f, 1.00f);
							alphaAnimIn.setDuration(300);
							alphaAnimIn.setFillAfter(true);
							uiButton1.startAnimation(alphaAnimIn);
							uiKhamene.startAnimation(alphaAnimIn);
							
							alphaAnimIn = new AlphaAnimation(0.00f, 1.00f);
							alphaAnimIn.setDuration(300);
							alphaAnimIn.setFillAfter(true);
							// Offsets stagger the buttons: button 2 runs from 200 ms to 500 ms and
							// button 3 from 400 ms to 700 ms after the slide ends.
							alphaAnimIn.setStartOffset(200);
							uiButton2.startAnimation(alphaAnimIn);

							alphaAnimIn = new AlphaAnimation(0.00f, 1.00f);
							alphaAnimIn.setDuration(300);
							alphaAnimIn.setFillAfter(true);
							alphaAnimIn.setStartOffset(400);
							uiButton3.startAnimation(alphaAnimIn);
						}
					});
				}
			}
		}

		@Override
		public void onClick(View v)
		{
			// The third button opens a web page with ACTION_VIEW; its tag is not used.
			if (v.getId() == R.id.fragment_introduction_btn3)
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://farsi.khamenei.ir/news-content?id=28369"));
				startActivity(browserIntent);
			}
			else
			{
				Object tag = v.getTag();
				if (tag != null && tag instanceof ContentModel)
				{
					// Stops the second clip before leaving for the content screen; a recreated
					// splash, or one whose second clip failed, has none.
					ActivitySplash splash = (ActivitySplash) getActivity();
					if (splash.mMediaPlayer != null)
					{
						splash.mMediaPlayer.stop();
						splash.mMediaPlayer.reset();
					}
					
					ContentModel data = (ContentModel) tag;
					// The target screen comes from the model's getActivityClass, and the model's
					// id is passed as the "id" extra.
					Intent intent = new Intent(splash, data.getActivityClass());
					intent.putExtra("id", data.id);
					startActivity(intent);
				}
			}
		}
	}
}
