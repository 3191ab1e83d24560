/*
 * Shows one of three tiled maps chosen by the intent's "id" extra: 1 for Karbala, 2 for Najaf, 3
 * for the route between them. Any other value, including a missing extra (-1), shows a toast and
 * finishes. Each map gets a pixel size, four tile detail levels and longitude/latitude bounds, so
 * places can be given as coordinates. It is centred on the first place of its list, and flag
 * markers are added 1.5 s later. Tapping a marker slides to it and shows a callout. onDestroy sets
 * tileView to null, and every posted or delayed task checks for null before using it.
 */
package com.braralin.arbaeen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.braralin.arbaeen.adapter.SampleCallout;
import com.qozix.tileview.TileView;

import java.util.ArrayList;
import java.util.Random;

public class ActivityKarbalaMap extends Activity {
	private int mMapType;
	private TileView tileView;

	/**
	 * Expects the tag set in createMarkers to be a MyPlace. Each tap slides to the place and adds
	 * a new callout there.
	 */
	private View.OnClickListener markerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (tileView != null) {
				MyPlace place = (MyPlace) view.getTag();
				
				tileView.slideToAndCenter(place.lon, place.lat);
				SampleCallout callout = new SampleCallout(view.getContext(), place.text);
				// The two factors scale the callout's own width and height, offsetting it from the
				// point so it sits centred and raised above the flag.
				tileView.addCallout(callout, place.lon, place.lat, -0.5f, -1.5f);
				callout.transitionIn();
			}
		}
	};

	
	/**
	 * Filled by an instance initializer when the activity is constructed. Index 0 is the place
	 * framed first. MyPlace takes the name first, then latitude, then longitude.
	 */
	private ArrayList<MyPlace> pointsWay = new ArrayList<MyPlace>();
	{
		pointsWay.add(new MyPlace("مسجد کوفه",32.0294550,44.4004890));   //0
		pointsWay.add(new MyPlace("مسجد سهله",32.0394080,44.3788970));   //1      
		pointsWay.add(new MyPlace("سیطره نجف",32.0927890,44.3506910));   //2
		pointsWay.add(new MyPlace("میل 90 هلال احمر",32.0748100,44.3220660));  //3
		pointsWay.add(new MyPlace("میل 172",32.1288490,44.3275170));	 //4              
		pointsWay.add(new MyPlace("موکب ستاد بازسازی عتبات",32.1382970,44.3419360));	//5   
		pointsWay.add(new MyPlace("میل 286 امام رضا(ع)",32.1452740,44.3196200));  //6
		pointsWay.add(new MyPlace("میل 287 هلال احمر",32.1494890,44.3258000));    //7
		pointsWay.add(new MyPlace("ذوالکفل",32.2239280,44.3773410));   //8
		pointsWay.add(new MyPlace("میل 414 هلال احمر",32.2238730,44.2991920));     //9
		pointsWay.add(new MyPlace("میل 500 شیعیان عربستان",32.2727560,44.2876050));     //10
		pointsWay.add(new MyPlace("میل 576 بیمارستان حیدریه",32.3141070,44.2752990));     //11
		pointsWay.add(new MyPlace("میل 621 هلال احمر",32.3257940,44.2664910));     //12
		pointsWay.add(new MyPlace("میل 879 هلال احمر",32.4289300,44.1931920));     //13
		pointsWay.add(new MyPlace("میل 1041 شباب امیر المومنین",32.4799180,44.1753390));        //14
		pointsWay.add(new MyPlace("میل 1070 موکب مضیف حضرت عباس(ع)",32.4959310,44.1576580));      //15
		
	}
	private ArrayList<MyPlace> pointsNajaf = new ArrayList<MyPlace>();
	{
		pointsNajaf.add(new MyPlace("حرم مطهر امیرالمومنین",31.9960050,44.3147330)); //0
		pointsNajaf.add(new MyPlace("مقام امام سجاد(ع)",31.9973290,44.3091450)); //1
		pointsNajaf.add(new MyPlace("صافی صفا یمانی",31.9959410,44.3093040)); //2
		pointsNajaf.add(new MyPlace("حضرات هود و صالح علیهما السلام",32.0001810,44.3164820)); //3
		pointsNajaf.add(new MyPlace("مسجد شیخ طوسی",31.9969040,44.3145750)); //4
		pointsNajaf.add(new MyPlace("مرقد صاحب جواهر",31.9967780,44.3128130)); //5
		pointsNajaf.add(new MyPlace("مرقد کاشف الغطاء",31.9968050,44.3123840)); //6
		pointsNajaf.add(new MyPlace("بیت آیت الله سیستانی",31.9947850,44.3153130)); //7
		pointsNajaf.add(new MyPlace("مسجد هندی و کتابخانه و مرقد آیت الله سید محسن حکیم",31.9947850,44.3146580)); //8
		pointsNajaf.add(new MyPlace("کتابخانه امیرالمومنین و مرقد علامه امینی",31.9937590,44.3144170)); //9
		pointsNajaf.add(new MyPlace("بیت امام خمینی(ره)",31.9936390,44.3148730)); //10
		pointsNajaf.add(new MyPlace("مرقد و مدرسه آیت الله سبزواری",31.9931380,44.3150440)); //11
		pointsNajaf.add(new MyPlace("مسجد شیخ انصاری",31.9925380,44.3145290)); //12
		pointsNajaf.add(new MyPlace("کتابخانه امام حسن (ع)",31.9911810,44.3148430)); //13
	}
	
	private ArrayList<MyPlace> pointsKarbala =  new ArrayList<MyPlace>();
	{
		pointsKarbala.add(new MyPlace("حرم مطهر امام حسین (ع)",32.6163620,44.0323210)); //0
		pointsKarbala.add(new MyPlace("حرم مطهر حضرت عباس(ع)",32.6171930,44.0362100)); //1
		pointsKarbala.add(new MyPlace("تل زینبیه", 32.6159370,44.0312680)); //2
		pointsKarbala.add(new MyPlace("خیمه گاه(مخیم)", 32.6146960,44.0302190)); //3
		pointsKarbala.add(new MyPlace("کف العباس(چپ)", 32.6181600,44.0373260)); //4
		pointsKarbala.add(new MyPlace("مقام صاحب الزمان(عج)", 32.6222080,44.0351190)); //5
		pointsKarbala.add(new MyPlace("مقام امام صادق(ع)", 32.6240710,44.0373180)); //6
		pointsKarbala.add(new MyPlace("مقام امام موسی کاظم (ع)", 32.6203500,44.0364330)); //7
	}

	/**
	 * Holds a place's name and coordinates. The latitude is used as the map's y value and the
	 * longitude as its x value.
	 */
	class MyPlace {
		double lat;
		double lon;
		String text;
	

		public MyPlace(String t, double la, double lo ) {
			lat=la;
			lon=lo;
			text=t;
		}
		/**
		 * Set in createMarkers. Together with the view's tag, it links each place and its marker
		 * view both ways.
		 */
		View marker;
		
	}

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_karbalamap);
		mMapType = getIntent().getIntExtra("id", -1);
		tileView = new TileView(this);
		LinearLayout panel = (LinearLayout) this.findViewById(R.id.activity_karbalamap_panel);
		panel.addView(tileView);
		if(mMapType==1){
			// Full-resolution pixel size of the map at scale 1.
			tileView.setSize(10752,12544);
			// Detail levels cover scales 1 down to 0.125. %col% and %row% are filled with each
			// tile's column and row, and the sample image is a single low-resolution fallback.
			tileView.addDetailLevel(1f, "tiles/karbala/1000/%col%_%row%.jpg","samples/karbala-sample.jpg");
			tileView.addDetailLevel(0.5f, "tiles/karbala/500/%col%_%row%.jpg","samples/karbala-sample.jpg");
			tileView.addDetailLevel(0.25f, "tiles/karbala/250/%col%_%row%.jpg","samples/karbala-sample.jpg");
			tileView.addDetailLevel(0.125f, "tiles/karbala/125/%col%_%row%.jpg","samples/karbala-sample.jpg");
			// Offsets each marker by half its width to the left and its full height up, so the
			// flag's bottom centre sits on the point.
			tileView.setMarkerAnchorPoints(-0.5f, -1.0f);
			tileView.setScaleLimits(0, 2);
			tileView.setTransitionsEnabled(false);
			// Left and right longitudes, then top and bottom latitudes, so north is up. For
			// example, a longitude halfway between 44.0030 and 44.0607 maps to x = 10752 / 2 =
			// 5376 px.
			tileView.defineRelativeBounds(44.0029907226563,32.6370619965734,44.0606689453125,32.5803778359742);
			// Starts at the smallest detail level: the 10752×12544 map is shown as 1344×1568.
			tileView.setScale(0.125);
			frameTo(pointsKarbala.get(0).lon, pointsKarbala.get(0).lat);
			// Markers are added only after this 1500 ms delay, once the first framing has been
			// posted.
			tileView.postDelayed(new Runnable() {
	
				@Override
				public void run() {
					createMarkers(pointsKarbala);
				}
			}, 1500);
		}else if(mMapType==2){
			tileView.setSize(14336,11264);
			tileView.addDetailLevel(1f, "tiles/najaf/1000/%col%_%row%.jpg","samples/najaf-sample.jpg");
			tileView.addDetailLevel(0.5f, "tiles/najaf/500/%col%_%row%.jpg","samples/najaf-sample.jpg");
			tileView.addDetailLevel(0.25f, "tiles/najaf/250/%col%_%row%.jpg","samples/najaf-sample.jpg");
			tileView.addDetailLevel(0.125f, "tiles/najaf/125/%col%_%row%.jpg","samples/najaf-sample.jpg");
			tileView.setMarkerAnchorPoints(-0.5f, -1.0f);
			tileView.setScaleLimits(0, 2);
			tileView.setTransitionsEnabled(false);
			tileView.defineRelativeBounds(44.2721557617188,32.0779201737883,44.4259643554688,31.9754637621887);
			tileView.setScale(0.125);
			frameTo(pointsNajaf.get(0).lon, pointsNajaf.get(0).lat);
			tileView.postDelayed(new Runnable() {
	
				@Override
				public void run() {
					createMarkers(pointsNajaf);
				}
			}, 1500);
		}else if(mMapType==3){
			tileView.setSize(11520,18688);
			tileView.addDetailLevel(1f, "tiles/way/1000/%col%_%row%.jpg","samples/way-sample.jpg");
			tileView.addDetailLevel(0.5f, "tiles/way/500/%col%_%row%.jpg","samples/way-sample.jpg");
			tileView.addDetailLevel(0.25f, "tiles/way/250/%col%_%row%.jpg","samples/way-sample.jpg");
			tileView.addDetailLevel(0.125f, "tiles/way/125/%col%_%row%.jpg","samples/way-sample.jpg");
			tileView.setMarkerAnchorPoints(-0.5f, -1.0f);
			tileView.setScaleLimits(0, 2);
			tileView.setTransitionsEnabled(false);
			tileView.defineRelativeBounds(44.000244140625,32.6393748736067,44.49462890625,31.9614835572685);
			tileView.setScale(0.125);
			frameTo(pointsWay.get(0).lon, pointsWay.get(0).lat);
			tileView.postDelayed(new Runnable() {
	
				@Override
				public void run() {
					createMarkers(pointsWay);
				}
			}, 1500);
		}else{
			// Reached for any id other than 1, 2 or 3. There is no map to show, so the screen
			// closes.
			Toast.makeText(this, R.string.message_error_notfound, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void createMarkers(ArrayList<MyPlace> points) {
		if (tileView != null) {
			Random rnd = new Random();
			for (MyPlace point : points) {
				// Grows the y-scale from 0 to 1 with the x-scale fixed, pivoting on the bottom
				// edge, so each flag rises upward from its point.
				ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
				anim.setDuration(300);
				// A random 0–1599 ms delay staggers the flags; with the 300 ms run, all have
				// appeared within 1899 ms.
				anim.setStartOffset(rnd.nextInt(1600));
				ImageView marker = new ImageView(this);
				point.marker = marker;
				// Read back by markerClickListener to find the tapped place.
				marker.setTag(point);
				marker.setImageResource(R.drawable.marker_green_flag);
				marker.setOnClickListener(markerClickListener);
				marker.setAnimation(anim);
				// Checked again inside the loop so that marker creation stops if the activity is
				// destroyed part way through.
				if (tileView != null) {
					tileView.addMarker(marker, point.lon, point.lat);
					anim.start();
				} else {
					return;
				}
			}
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		if (tileView != null) {
			// Clears the map's content on pause; onResume calls resume() on the same view.
			tileView.clear();
		}

	}

	
	@Override
	public void onResume() {
		super.onResume();
		if (tileView != null) {
			tileView.resume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tileView != null) {
			tileView.destroy();
			// Nulling the field turns pending delayed tasks and later clicks into no-ops through
			// their null checks.
			tileView = null;
		}
	}

	/**
	 * x is a longitude and y is a latitude, resolved through the bounds defined in onCreate. The
	 * move is posted so that it runs after the view's pending layout, and it is checked again for
	 * a destroyed view when it runs.
	 */
	public void frameTo(final double x, final double y) {
		if (tileView != null) {
			tileView.post(new Runnable() {
				@Override
				public void run() {
					if (tileView != null) {
						tileView.moveToAndCenter(x, y);
					}
				}
			});
		}
	}

}
