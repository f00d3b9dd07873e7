/*
 * Shows the details of one product passed in the starting intent and lets the user leave with the
 * back button. onCreate sets the layout and then calls initViews, which looks up the views, makes
 * this activity the click listener of both buttons, and fills every text view from the ProductBean
 * extra. In onClick only the back button id has a case; any other id, including the add button,
 * reaches the default branch and does nothing.
 */
package citic.securities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import citic.securities.bean.ProductBean;

public class ProductShareActivity extends BaseBgActivity implements View.OnClickListener{

	private Button backButton;
	private Button addButton;
	private TextView nameView;
	private TextView typeView;
	private TextView yieldView;
	private TextView riskRankView;
	private TextView lifeTimeView;
	private TextView propertyView;
	private TextView statusView;
	
	private boolean destroyed;

	private void initViews(){
		backButton=(Button) findViewById(R.id.btn_back);
		addButton=(Button) findViewById(R.id.btn_add);
		nameView=(TextView) findViewById(R.id.tv_share_name);
		typeView=(TextView) findViewById(R.id.tv_share_type);
		yieldView=(TextView) findViewById(R.id.tv_share_yield);
		riskRankView=(TextView) findViewById(R.id.tv_share_riskrank);
		lifeTimeView=(TextView) findViewById(R.id.tv_share_lifetime);
		propertyView=(TextView) findViewById(R.id.tv_share_property);
		statusView=(TextView) findViewById(R.id.tv_share_status);
		
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		
		Intent intent=this.getIntent();
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			// The sender must put a Serializable ProductBean under the exact key "productBean",
			// since the cast takes the stored object as that type.
			ProductBean product=(ProductBean) bundle.getSerializable("productBean");
			nameView.setText(product.getAllName());
			typeView.setText("● 产品类型："+product.getProductType());
			// The yield is shown as a range: a minimum of 3.5 and a maximum of 4.2 give
			// "3.5%-4.2%".
			yieldView.setText("● 产品预期收益："+product.getMinYield()+"%-"+product.getMaxYield()+"%");
			riskRankView.setText("● 产品风险等级："+product.getRiskRank());
			// The life-time flag is appended in parentheses after the life-time value.
			lifeTimeView.setText("● 产品期限："+product.getLifeTime()+"("+product.getLifeTimeFlg()+")");
			propertyView.setText("● 产品属性："+product.getProductProperty());
			statusView.setText("● 产品状态："+product.getProductStatus());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById only finds views in the
		// current content view.
		this.setContentView(R.layout.activity_product_share);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the activity as torn down once the superclass has finished its own destroy work.
		destroyed=true;
	}

}
