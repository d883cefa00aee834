/*
 * Shows the merchants in the shared GlobalValue.listMerchantInfo as pins on a PolarisMapView that
 * is built in code, added to a layout container and centred on the stored start position at zoom
 * 16. Each merchant becomes an Annotation whose degree coordinates are scaled to microdegrees.
 * Selecting a pin enables its callout; the two callout buttons copy that merchant's fields into a
 * Bundle and push MerchantDetailScreen onto the enclosing TabGroupActivity, marked ADVANTAGE or
 * DETAIL. Callback positions index listMerchantInfo directly, so annotations must stay in that
 * list's order. The header's left button closes this screen and the right one pushes
 * ProfileScreen.
 */
package com.vellero.youfidcustomer.app.tab.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellero.youfidcustomer.app.AppParent;
import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.config.GlobalValue;
import com.vellero.youfidcustomer.app.config.WebServiceConfig;
import com.vellero.youfidcustomer.app.map.polaris.Annotation;
import com.vellero.youfidcustomer.app.map.polaris.MapCalloutView;
import com.vellero.youfidcustomer.app.map.polaris.MapViewUtils;
import com.vellero.youfidcustomer.app.map.polaris.PolarisMapView;
import com.vellero.youfidcustomer.app.object.MerchantListInfo;
import com.vellero.youfidcustomer.app.screen.ProfileScreen;
import com.vellero.youfidcustomer.app.tabhelp.TabGroupActivity;
import com.vellero.youfidcustomer.app.utility.DebugLog;
import com.vellero.youfidcustomer.app.widget.AutoBGButton;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapActivity  extends MapActivity implements
		PolarisMapView.OnRegionChangedListener, PolarisMapView.OnAnnotationSelectionChangedListener, View.OnClickListener {

	private static final String TAG = "Google Map";
	//draw the map
	private PolarisMapView mMapView;
	private int mLatitudeE6;
	private int mLongtitudeE6;
	/**
	 * Filled in the same order as GlobalValue.listMerchantInfo, which the button callbacks rely on
	 * when they use the position as a list index.
	 */
	private ArrayList<Annotation> ShopArray;
	private MapController mapController;
	private List<Overlay> listMapOverlay;
	//button back and call to activity in group
	private TextView	lblHeaderTitle;
	private AutoBGButton btnHeaderLeft;
	private AutoBGButton btnHeaderRight;
	//display annotation marker
	private Drawable altMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((AppParent) getApplication()).homeRegister(GoogleMapActivity.this);
		// show the layout on main screen
		DebugLog.e(TAG, "onCreate");
		setContentView(R.layout.layout_google_map);
		///////////////////////////////////////////////
		String MAPS_API_KEY_LOCALHOST = getString(R.string.apiKey);
		//generate a new map view with the api key
		mMapView = new PolarisMapView(this, MAPS_API_KEY_LOCALHOST);
		//create button for tracking
		mMapView.setUserTrackingButtonEnabled(true);
		//put listener to capture clicking
		mMapView.setOnRegionChangedListenerListener(this);
		mMapView.setOnAnnotationSelectionChangedListener(this);
		//create the marker to annotation
		altMarker = MapViewUtils.boundMarkerCenterBottom(getResources().getDrawable(R.drawable.map_pin_holed_blue));
		ShopArray = new ArrayList<Annotation>();
		//put data on map view
		for (MerchantListInfo info: GlobalValue.listMerchantInfo) {	
				//has id, location, image, name and address
				String mID = info.getId();
				// Degrees are multiplied by a million and cast to int, which truncates toward
				// zero; a latitude of 10.25 becomes 10250000.
				GeoPoint mPoint = new GeoPoint((int)(info.getLatitude()*1E6), (int)(info.getLongtitude()*1E6));
				String mTitle = info.getName();
				String mAddress = info.getAddress();
				String mphotoURL = info.getUrlImage();
				Annotation mItem = new Annotation(mID, mPoint, mphotoURL, mTitle, mAddress);
				ShopArray.add(mItem);
		}
		// Every annotation gets the same marker drawable object.
		for(Annotation anno : ShopArray){
			anno.setMarker(altMarker);
		}
		mMapView.setAnnotations(ShopArray, R.drawable.map_pin_holed_blue);
		//map view container is the default param from map view to display
		FrameLayout mapViewContainer = (FrameLayout) findViewById(R.id.map_view_container);
		// FILL_PARENT in both directions makes the map take the whole container.
		mapViewContainer.addView(mMapView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		/////////////////////////////////////////////
		//init the header
		initHeaderUI();
		//get map controller
		mapController = mMapView.getController();
		//animate by the position to where started
		mapController.animateTo(new GeoPoint(GlobalValue.mLatitudeE6, GlobalValue.mLongtitudeE6));
		//zoom the map view
		mapController.setZoom(16);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void initHeaderUI() {
		lblHeaderTitle = (TextView) findViewById(R.id.lblTitle);
		lblHeaderTitle.setText(this.getString(R.string.strMerchant_list_title));
		
		btnHeaderLeft = (AutoBGButton) findViewById(R.id.btnLeft);
		btnHeaderRight = (AutoBGButton) findViewById(R.id.btnRight);
		
		btnHeaderLeft.setBackgroundResource(R.drawable.ic_list);
		
		//define listener
		btnHeaderLeft.setOnClickListener(this);
		btnHeaderRight.setOnClickListener(this);
	}
	
	@Override
	public void onClick(final View v) {
		// Clicks are matched by reference to the buttons found in initHeaderUI, which onCreate
		// runs before any click can arrive.
		if (v == btnHeaderLeft) {
			GoogleMapActivity.this.finish();
		} else if (v == btnHeaderRight) {
			gotoActivityInGroup(this, ProfileScreen.class,new Bundle());
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Forwarding the lifecycle needs mMapView, which is set in onCreate before onStart is
		// called.
		mMapView.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mMapView.onStop();
	}
	
	/**
	 * MapActivity requires this answer; false reports that no route is drawn on the map.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onRegionChanged(PolarisMapView mapView) {
	}

	@Override
	public void onRegionChangeConfirmed(PolarisMapView mapView) {
	}
	
	@Override
	public void onAnnotationSelected(PolarisMapView mapView, MapCalloutView calloutView, int position, Annotation annotation) {
		// Each selection sets the callout's disclosure on and makes it clickable.
		calloutView.setDisclosureEnabled(true);
		calloutView.setClickable(true);
	}
	
	@Override
	public void onAnnotationDeselected(PolarisMapView mapView, MapCalloutView calloutView, int position, Annotation annotation) {
	}

	@Override
	public void onAnnotationClicked(PolarisMapView mapView, MapCalloutView calloutView, int position, Annotation annotation) {
		Log.e(TAG,"onAnnotationClicked");
		// The annotation's title is formatted into the string resource shown in the short toast.
		Toast.makeText(this, getString(R.string.annotation_clicked, annotation.getTitle()), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onAnnotationButtomLeftClicked(PolarisMapView mapView, MapCalloutView calloutView, final int position, Annotation annotation) {
		//bundle to see detail and world's advantage
		String merchantID = GlobalValue.listMerchantInfo.get(position).getId();
		Bundle b = new Bundle();
		//go to exactly merchant
		b.putString(WebServiceConfig.KEY_MERCHANT_ID, merchantID);
		b.putString(WebServiceConfig.KEY_MERCHANT_NAME, GlobalValue.listMerchantInfo.get(position).getName());
		b.putString(WebServiceConfig.KEY_MERCHANT_ADDRESS,GlobalValue.listMerchantInfo.get(position).getAddress());
		b.putString(WebServiceConfig.KEY_MERCHANT_LOGO,GlobalValue.listMerchantInfo.get(position).getUrlImage());
		b.putInt(WebServiceConfig.KEY_NB_PTS, GlobalValue.listMerchantInfo.get(position).getNumberPoint());
		//HAS TO PASS THE LONGITUDE AND LATITUDE AS DOUBLE
		b.putDouble(WebServiceConfig.KEY_LONGITUDE, GlobalValue.listMerchantInfo.get(position).getLongtitude());
		b.putDouble(WebServiceConfig.KEY_LATITUDE, GlobalValue.listMerchantInfo.get(position).getLatitude());
		b.putString("ADVANTAGE", "TRUE");
		gotoActivityInGroup(GoogleMapActivity.this, MerchantDetailScreen.class, b);
	}
	
	@Override
	public void onAnnotationButtomRightClicked(PolarisMapView mapView, MapCalloutView calloutView, final int position, Annotation annotation) {
		// Same fields as the left button except the logo URL, with the DETAIL flag instead of
		// ADVANTAGE.
		String merchantID = GlobalValue.listMerchantInfo.get(position).getId();
		Bundle b = new Bundle();
		//go to exactly merchant
		b.putString(WebServiceConfig.KEY_MERCHANT_ID, merchantID);
		b.putString(WebServiceConfig.KEY_MERCHANT_NAME, GlobalValue.listMerchantInfo.get(position).getName());
		b.putString(WebServiceConfig.KEY_MERCHANT_ADDRESS,GlobalValue.listMerchantInfo.get(position).getAddress());
		b.putInt(WebServiceConfig.KEY_NB_PTS, GlobalValue.listMerchantInfo.get(position).getNumberPoint());
		//HAS TO PASS THE LONGITUDE AND LATITUDE AS DOUBLE
		b.putDouble(WebServiceConfig.KEY_LONGITUDE, GlobalValue.listMerchantInfo.get(position).getLongtitude());
		b.putDouble(WebServiceConfig.KEY_LATITUDE, GlobalValue.listMerchantInfo.get(position).getLatitude());
		b.putString("DETAIL", "TRUE");
		gotoActivityInGroup(GoogleMapActivity.this, MerchantDetailScreen.class, b);
	}

	@Override
	public void onAnnotationButtomPhotoClicked(PolarisMapView mapView, MapCalloutView calloutView, int position, Annotation annotation) {
		DebugLog.e(TAG, "photo URL = "+ annotation.getPhotoUrl());
	}
	
	public void gotoActivityInGroup(final Context context, final Class<?> cls, final String rootId, final CharSequence rootTitle) {
		// The parent must be a TabGroupActivity, or the cast below throws ClassCastException. The
		// activity is pushed under the target class's simple name, with the title stored as one
		// extra keyed by rootId.
		final Intent previewMessage = new Intent(getParent(), cls);
		previewMessage.putExtra(rootId, rootTitle);
		final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		parentActivity.push(cls.getSimpleName(), previewMessage);
	}
	
	public void gotoActivityInGroup(final Context context,final Class<?> cls, final Bundle b) {
		// Builds the same pushed intent as the other overload but copies the whole Bundle into its
		// extras.
		final Intent previewMessage = new Intent(getParent(), cls);
		previewMessage.putExtras(b);
		final TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		parentActivity.push(cls.getSimpleName(), previewMessage);
		// Called after the push, so the slide animation applies to the transition just started.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
	
}
