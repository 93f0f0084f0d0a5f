/*
 * Shows a read-only view of one repair order passed in the intent extra "repairs_detail", together
 * with the signed-in user's phone number from UserInfoDao. onCreate must call initViews before
 * fillData, because fillData writes into the views and into the grid adapter created there.
 * fillData sets the text fields, shows the comment block and the star image according to status
 * and score, and splits the comma-separated attachment string into image entries for the grid.
 * Tapping a grid image reaches onImageClick through ImageGridCallback, which opens
 * PhotoFullscreenActivity with that image.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.Repairs;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.ImageGridAdapter;
import com.branedor.zhiwanjia.ui.adapter.ImageGridCallback;
import com.branedor.zhiwanjia.ui.view.MyGridView;

import java.util.Arrays;
import java.util.List;

/**
 * 说明：报修详情
 */
public class RepairsDetailActivity extends BaseActivity implements OnClickListener, ImageGridCallback {

	private Button backButton; // 返回键
	private TextView typeText; // 类型
	private TextView ownerName; // 业主名字
	private TextView ownerHouse; // 业主房号
	private TextView ownerPhone; // 业主电话
	private TextView detailTitle; // 详情标题
	private TextView createDate; // 创建日期
	private TextView detailContent; // 详情内容
	private ImageView scoreImage; // 评论等级
	private TextView commentText; // 评论
	private LinearLayout commentLayout; // 评论布局
	private MyGridView imageGrid; // 图片网格
	
	private ImageGridAdapter attachmentAdapter; // 维修图片适配器

	/**
	 * 查找View
	 */
	private void initViews() {
		ownerName = (TextView) findViewById(R.id.tv_owner_name);
		ownerHouse = (TextView) findViewById(R.id.tv_owner_house);
		ownerPhone = (TextView) findViewById(R.id.tv_owner_phone);
		detailTitle = (TextView) findViewById(R.id.tv_detail_title);
		createDate = (TextView) findViewById(R.id.tv_date);
		detailContent = (TextView) findViewById(R.id.tv_detail_content);
		scoreImage = (ImageView) findViewById(R.id.iv_score);
		commentText = (TextView) findViewById(R.id.tv_comment);
		commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
		imageGrid = (MyGridView) findViewById(R.id.gv_image);
		typeText = (TextView) findViewById(R.id.tv_type);
		backButton = (Button) findViewById(R.id.btn_repairdetail_back);
		
		attachmentAdapter = new ImageGridAdapter(this);
		imageGrid.setAdapter(attachmentAdapter);
	}
	
	/**
	 * 填充数据
	 */
	private void fillData() {
		Repairs repairs = (Repairs)getIntent().getSerializableExtra("repairs_detail");
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
		// Both the order and the logged-in user must be present; if either is null, every field
		// keeps its layout default and the grid stays empty.
		if (repairs != null && userInfo != null) {
			ownerName.setText(getString(R.string.repairs_detail_owner_name, repairs.getHouseOwnerName()));
			typeText.setText(repairs.getHouseNumber());
			ownerHouse.setText(getString(R.string.repairs_owner_house, repairs.getHouseNumber()));
			// A null mobile shows an empty string instead of the formatted label.
			ownerPhone.setText(userInfo.getMobile() == null ? "" : getString(R.string.repairs_owner_phone, userInfo.getMobile()));
			detailTitle.setText(repairs.getTitle());
			createDate.setText(repairs.getCreateDate());
			detailContent.setText(repairs.getDetails());
			// Only statuses above 4 show the comment block; its text embeds the raw score, so
			// score 4 gives "您对此次评价为4分（总分为5分）".
			if (repairs.getStatus() > 4) {
				commentLayout.setVisibility(View.VISIBLE);
				commentText.setText("您对此次评价为" + repairs.getScore() + "分（总分为5分）");
			} else {
				commentLayout.setVisibility(View.GONE);
			}
			
			// Scores 1 to 5 each select a matching star image; any other value, such as 0, leaves
			// the image as the layout set it.
			switch(repairs.getScore()) {
			case 1:
				scoreImage.setImageResource(R.drawable.bxxx_icon_1x);
				break;
			case 2:
				scoreImage.setImageResource(R.drawable.bxxx_icon_2x);
				break;
			case 3:
				scoreImage.setImageResource(R.drawable.bxxx_icon_3x);
				break;
			case 4:
				scoreImage.setImageResource(R.drawable.bxxx_icon_4x);
				break;
			case 5:
				scoreImage.setImageResource(R.drawable.bxxx_icon_5x);
				break;
			}
			
			String attachment = repairs.getAttachMents();
			// A null or empty attachment string hides the grid.
			if(TextUtils.isEmpty(attachment)) {
				imageGrid.setVisibility(View.GONE);
			} else {
				imageGrid.setVisibility(View.VISIBLE);
				// Splits on commas, so "a.jpg,b.jpg" becomes two items; the list from
				// Arrays.asList is fixed-size and backed by the split array.
				List<String> images = Arrays.asList(attachment.split(","));
				attachmentAdapter.setItems(images);
			}
			// Notify runs on both branches, after any items have been set.
			attachmentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 控件绑定事件
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		// The adapter reports image taps back to onImageClick.
		attachmentAdapter.setCallback(this);
	}

	@Override
	public void onImageClick(String image) {
		Intent intent = new Intent(RepairsDetailActivity.this,
				PhotoFullscreenActivity.class);
		// The same image string is sent under both extra keys.
		intent.putExtra("photo_fullscreen", image);
		intent.putExtra("photo_fullscreen_tag", image);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairs_detail);
		initViews();
		fillData();
		bindListeners();
	}

}
