/*
 * Shows one order's details: contact lines, payment type, one row per product and a total summed
 * from the product subtotals. onCreateView binds views and listeners, then loadDetails fetches the
 * details for the order id held by the hosting FlashPurchaseOrderDetailsActivity. The response
 * arrives in onRequestSucceeded or onRequestFailed, which switch between the loading view and the
 * content layout through showState. A message code of 100 stores the result in orderDetails and
 * fills the views. The call button dials a number from that stored result, so it depends on a
 * successful load.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.FlashPurchaseOrderDetails;
import com.branedor.zhiwanjia.model.pojo.OrderDetailsInfo;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.EmptyHttpFragment;
import com.branedor.zhiwanjia.ui.main.FlashPurchaseOrderDetailsActivity;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;

/**
 * 订单详情
 */
public class OrderDetailsFragment extends EmptyHttpFragment implements View.OnClickListener, ReleaseListener {
	private LoadingView loadingView;
	private LinearLayout contentLayout;
	private TextView nameText;
	private TextView totalPriceText;
	private TextView linkmanText;
	private TextView mobileText;
	private TextView addressText;
	private TextView payTypeText;
	private TextView remarkText;
	private LinearLayout productContainer;
	private ImageButton callButton;

	/**
	 * Running sum of the product subtotals, built by fillDetails and shown as the total; it starts
	 * at 0 for each fragment instance.
	 */
	private float subtotalSum;

	/**
	 * Set only by a successful response; fillDetails and the call button read it.
	 */
	private FlashPurchaseOrderDetails orderDetails;

	public OrderDetailsFragment() {
		super();
	}

	private void bindListeners() {
		callButton.setOnClickListener(this);
		loadingView.setRetryListener(new OrderDetailsRetryListener(this));
	}

	// 更新界面UI
	private void showState(int state) {
		// Case 0 shows the content; every other handled case hides it and shows the loading view,
		// with 2 and 5 adding the timeout and no-connection messages.
		switch (state) {
		case 0:
			contentLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.showState(0, null);
			break;

		case 1:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(1, null);
			break;

		case 2:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);

			break;

		case 5:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
			contentLayout.setVisibility(View.GONE);
			break;

		case 3:
			contentLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			break;

		default:
			break;
		}

	}

	/**
	 * Only finds views; bindListeners runs afterwards and needs callButton and loadingView set
	 * here.
	 */
	private void bindViews(View contentView) {
		this.contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_all_content);
		productContainer = (LinearLayout) contentView.findViewById(R.id.ll_product);

		this.nameText = (TextView) contentView.findViewById(R.id.tv_name);
		this.totalPriceText = (TextView) contentView.findViewById(R.id.tv_total_price);
		this.linkmanText = (TextView) contentView.findViewById(R.id.tv_linkman);
		this.mobileText = (TextView) contentView.findViewById(R.id.tv_mobile);
		this.addressText = (TextView) contentView.findViewById(R.id.tv_addr);
		this.payTypeText = (TextView) contentView.findViewById(R.id.tv_pay_type);
		this.remarkText = (TextView) contentView.findViewById(R.id.tv_remark);
		this.callButton = (ImageButton) contentView.findViewById(R.id.btn_call);
		this.loadingView = (LoadingView) contentView.findViewById(R.id.loading_layout);
	}

	/**
	 * A retry skips switching to state 3 first. The cast requires the fragment to be hosted by
	 * FlashPurchaseOrderDetailsActivity; any other host throws ClassCastException.
	 */
	void loadDetails(boolean isRetry) {
		if (!isRetry) {
			showState(3);
		}
		FlashPurchaseOrderDetailsActivity activity = (FlashPurchaseOrderDetailsActivity) getActivity();
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getFlashPurchaseOrderDetails(activity.getOrderId()),
				this);
	}

	/**
	 * 展示给用户的订单详细信息
	 * */
	private void fillDetails() {
		nameText.setText(orderDetails.getUtopiaName());

		linkmanText.setText(getString(R.string.my_order_order_linkman, orderDetails.getLinkMan()));
		mobileText.setText(getString(R.string.my_order_order_mobile, orderDetails.getUserMobile()));
		addressText.setText(getString(R.string.my_order_order_addr, orderDetails.getReceiveAddress()));
		// Pay type "2" selects the cash label; any other value, null included, selects the online
		// label.
		payTypeText.setText(getString(R.string.my_order_order_pay_type,
				getString("2".equals(orderDetails.getPayType()) ? R.string.my_order_order_pay_cash
						: R.string.my_order_order_pay_online)));
		remarkText.setText(getString(R.string.my_order_order_remark, orderDetails.getRemark()));

		// Each product gets its own inflated row appended to productContainer. For example,
		// subtotals 12.5 and 7.5 add up to 20.0, shown as ¥20.0 because a whole float prints with
		// .0.
		for (OrderDetailsInfo orderDetailsInfo : orderDetails.getOrderDetailList()) {
			// Inflated with a null parent, so layout attributes on the row's root element are
			// ignored.
			View orderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_details_product, null);
			TextView productNameText = (TextView) orderView.findViewById(R.id.tv_name);
			TextView productCountText = (TextView) orderView.findViewById(R.id.tv_count);
			TextView productPriceText = (TextView) orderView.findViewById(R.id.tv_price);
			productNameText.setText(orderDetailsInfo.getProductName());
			productCountText.setText("x" + orderDetailsInfo.getQuantity());
			productPriceText.setText("¥" + orderDetailsInfo.getSubTotal());
			subtotalSum += orderDetailsInfo.getSubTotal();
			productContainer.addView(orderView);
		}
		totalPriceText.setText("¥" + subtotalSum);
	}

	@Override
	public void onRequestStart(HttpTag httpTag) {
		if (HttpTag.GET_FLASH_PURCHASE_ORDER_DETAILS.equals(httpTag)) {
			showState(2);
		}
	}

	@Override
	public void onRequestFailed(HttpTag httpTag, HttpCode code, String errMsg) {
		// A missing connection shows the no-connection message; every other failure code shows the
		// timeout message.
		if (HttpTag.GET_FLASH_PURCHASE_ORDER_DETAILS.equals(httpTag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
				showState(5);
			} else {
				showState(2);
			}
		}

	}

	@Override
	public void onRequestSucceeded(HttpTag httpTag, Object orginalRequestData, Object responseResult) {
		super.onRequestSucceeded(httpTag, orginalRequestData, responseResult);
		if (HttpTag.GET_FLASH_PURCHASE_ORDER_DETAILS.equals(httpTag)) {
			FlashPurchaseOrderDetails details = (FlashPurchaseOrderDetails) responseResult;
			// Any message code other than 100 counts as failure: the server message is shown if
			// there is a body, then state 1 replaces the content.
			if (details == null || details.getMsgcode() != 100) {
				if (details != null) {
					TipsToast.getInstance().showError(details.getMsg());
				}
				showState(1);
			} else {
				showState(0);
				orderDetails = details;
				fillDetails();
			}
		}
	}

	// ----------------------------------------------------------------------
	// ReleaseLisetener实现
	// ----------------------------------------------------------------------
	@Override
	public void onRelease() {
		// Reloads without showing state 3 first, unlike the retry button.
		loadDetails(true);
	}

	// ---------------------------------------------------------------------
	// OnClickListener实现
	// ---------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		if (v == callButton) {
			// ACTION_CALL places the call directly and needs the CALL_PHONE permission; the number
			// comes from getMoible, not from the getUserMobile value shown in the mobile line.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderDetails.getMoible())));
		}
	}

	// ----------------------------------------------------------------------
	// 实现覆写父类基本生命周期方法
	// ----------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_order_details, container, false);

		bindViews(contentView);
		bindListeners();

		// The first load goes through state 3 before the request is sent.
		loadDetails(false);

		return contentView;
	}
}
