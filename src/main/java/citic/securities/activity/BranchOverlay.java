/*
 * Map overlay that turns branch records into tappable markers and shows a popup with a branch's
 * name, address and phone when a marker is tapped. The constructor keeps only branches that have
 * coordinates, so overlayItems and branches share indices, and createItem, size and onTap all rely
 * on that pairing. A tap on a marker fills and positions the activity's popView and pans the map
 * to the marker, while a tap elsewhere hides the popup. BranchPhoneClickListener later reads
 * branches by the same index to place the call.
 */
package citic.securities.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import citic.securities.bean.BranchBean;
import citic.securities.utils.CommonUtils;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

class BranchOverlay extends ItemizedOverlay<OverlayItem> {
	
	/**
	 * Owning activity, whose popView and mapView are changed on each tap; the phone listener also
	 * reaches the activity through this field.
	 */
	final OutletsMapActivity activity;
	
	/**
	 * Markers in the order populate() requests them; index i here matches branches.get(i) after
	 * construction.
	 */
	public List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
	ArrayList<BranchBean> branches = new ArrayList<BranchBean>();
	private Context context;
	private Drawable marker;
	
	/**
	 * Branches whose latitude or longitude is the literal text "null" are skipped, and any other
	 * value must parse as a double or the constructor throws NumberFormatException. populate()
	 * runs last because it calls size() and createItem(), which read overlayItems.
	 */
	public BranchOverlay(OutletsMapActivity activity, Drawable makrer, 
 						 Context context, ArrayList branches) {
		 super(boundCenterBottom(makrer));
		 this.activity = activity;
		 this.marker = makrer;
		 this.context = context;
		 this.branches = branches;
		 
		 // 只保留有坐标的网点，使其下标与覆盖物一一对应
		 ArrayList<BranchBean> locatedBranches = new ArrayList<BranchBean>();
		 for(BranchBean branch:this.branches) {
			 if(!branch.getLatitude().equals("null") &&
					 !branch.getLongitude().equals("null")) {
				 // Degrees become integer micro-degrees, e.g. latitude 39.915 becomes 39915000;
				 // the int cast drops any finer fraction.
				 GeoPoint point = new GeoPoint((int)(Double.parseDouble(branch.getLatitude()) * 1E6), 
						 (int)(Double.parseDouble(branch.getLongitude()) * 1E6));
				 overlayItems.add(new OverlayItem(point, branch.getBranchName(),
						 branch.getAddress()));
				 locatedBranches.add(branch);
			 }
		 }
		 // Replaces the caller's list with the filtered one, so branches.get(i) describes
		 // overlayItems.get(i).
		 this.branches = locatedBranches;
  		 populate();
	} 
	
	
	@Override
    protected OverlayItem createItem(int i) {
         return overlayItems.get(i);
    } 
	
	@Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		boundCenterBottom(marker);
	}
	
	@Override
	protected boolean onTap(int i) {
		setFocus(overlayItems.get(i));
		GeoPoint point = overlayItems.get(i).getPoint();
		TextView tvPopName = (TextView)activity.popView.findViewById(R.id.tv_pop_name);
 		TextView tvPopAddress = (TextView)activity.popView.findViewById(R.id.tv_pop_address);
 		TextView tvPopPhone = (TextView)activity.popView.findViewById(R.id.tv_pop_phone);
 		LinearLayout llPopPhone = (LinearLayout)activity.popView.findViewById(R.id.ll_pop_phone);
 		// Name and address are wrapped by CommonUtils.splitLines with widths 10 and 11 before
 		// display.
 		tvPopName.setText(CommonUtils.splitLines(branches.get(i).getBranchName(), 10));
		tvPopAddress.setText(CommonUtils.splitLines(branches.get(i).getAddress(), 11));
 		// A null phone, or the text "null" in any letter case, shows the placeholder 空 and removes
 		// the click listener, so a listener left from an earlier tap cannot dial another branch's
 		// number.
 		if(branches.get(i).getConsultPhone() == null ||
 			"null".equalsIgnoreCase(branches.get(i).getConsultPhone())) {
			tvPopPhone.setText("空");
			llPopPhone.setOnClickListener(null);
		} else {
			tvPopPhone.setText(branches.get(i).getConsultPhone());
			llPopPhone.setOnClickListener(new BranchPhoneClickListener(this, i));
		}
		// 显示气泡
		activity.mapView.updateViewLayout(activity.popView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				point, 81));
		activity.popView.setVisibility(View.VISIBLE);
		// 使中心点跳到定位点
		activity.mapView.getController().animateTo(overlayItems.get(i).getPoint());
		return true;
	}
	
	@Override
	public boolean onTap(GeoPoint pt, MapView mapView){ 
    	activity.popView.setVisibility(View.GONE);
    	return super.onTap(pt, mapView); 
    } 

	
	@Override
	public int size() {
		return overlayItems.size();
	}

}
