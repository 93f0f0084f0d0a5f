/*
 * Shows one bill passed in through the launching Intent and lets the user pay it through Alipay
 * while the bill still waits for online payment. onCreate binds views and listeners, then reads
 * the bill; a missing bill shows an error and closes the screen. Tapping pay starts an
 * AlipayPayment with this activity as its callback and a loading dialog shown. queryOrderStatus
 * then asks the server through ServerApi.payBills, and the BILLS_PAY response either closes the
 * screen with RESULT_OK or leaves it open with an error toast.
 */
package com.branedor.zhiwanjia.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.alipay.AlipayPayment;
import com.branedor.zhiwanjia.alipay.PayCallback;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.AppBills;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;

public class BillsPayActivity extends BaseActivity implements View.OnClickListener, PayCallback {

	private Button backButton;
	private Button payButton;
	
	private TextView synopsisText;
	private TextView dateText;
	private TextView payUserText;
	private TextView receivableText;
	private TextView privilegeText;
	private TextView takeAmountText;
	
	private AppBills bills;
	
	private LoadingDialog loadingDialog;
	
	/**
	 * Sets RESULT_CANCELED when canceld is true, else RESULT_OK, before finishing, so the caller's
	 * onActivityResult can tell whether the bill was paid; only the success path passes false.
	 */
	private void finishWithResult(boolean canceld) {
		if(canceld) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		this.finish();
	}
	
	private void bindViews() {
		backButton = (Button) this.findViewById(R.id.btn_bills_back);
		payButton = (Button) this.findViewById(R.id.btn_bills_pay);
		
		synopsisText = (TextView) this.findViewById(R.id.tv_bills_synopsis);
		dateText = (TextView) this.findViewById(R.id.tv_bills_date);
		payUserText = (TextView) this.findViewById(R.id.tv_bills_payuser);
		receivableText = (TextView) this.findViewById(R.id.tv_bills_receivable);
		privilegeText = (TextView) this.findViewById(R.id.tv_bills_privilege);
		takeAmountText = (TextView) this.findViewById(R.id.tv_bills_takeamount);
		
		loadingDialog = new LoadingDialog(this);
	}
	
	private void setListeners() {
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}
	
	private void loadBills() {
		bills = (AppBills) this.getIntent().getSerializableExtra("bills");
		if(bills != null) {
			// Any status other than ONLINE_WAIT hides the pay button, so such bills can only be
			// viewed.
			if(!AppBills.ONLINE_WAIT.equals(bills.getBillsStatus())) {
				payButton.setClickable(false);
				payButton.setVisibility(View.GONE);
			}
			synopsisText.setText(getString(R.string.bills_synopsis, "物业缴费"));
			dateText.setText(getString(R.string.bills_date, bills.getCreateDate()));
			payUserText.setText(getString(R.string.bills_payuser, bills.getGatherUserName()));
			receivableText.setText(""+bills.getReceivable());
			privilegeText.setText(""+bills.getPrivilege());
			takeAmountText.setText(""+bills.getTakeamount());
		} else {
			TipsToast.getInstance().showError("未正确创建订单");
			this.finish();
		}
	}
	
	private void showLoading() {
		// Skips a second show while the dialog is already up, for example after a repeated tap on
		// pay.
		if(loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.showWithMessage(getString(R.string.dialog_wait_msg));
		}
	}
	
	private void hideLoading() {
		if(loadingDialog != null) {
			loadingDialog.dismissSafely();
		}
	}
	
	@Override
	public void queryOrderStatus() {
		// Sends the bill id to the server with this activity as listener, so the answer arrives in
		// onRequestSucceeded or onRequestFailed.
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().payBills(bills.getBillsId()), this);
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode code, String message) {
		hideLoading();
		// The dialog is hidden for every tag, but only BILLS_PAY failures get a toast: the network
		// tip when there is no connection, a generic commit failure for any other code.
		if(HttpTag.BILLS_PAY.equals(tag)) {
			if(HttpCode.ERROR_NO_CONNECT.equals(code)) {
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object extra, Object obj) {
		hideLoading();
		if(HttpTag.BILLS_PAY.equals(tag)) {
			BaseResponse response = (BaseResponse) obj;
			// Only msgcode 100 counts as paid; any other code shows the server's msg, and a null
			// response falls back to the commit failure text.
			if(response != null && response.getMsgcode() == 100) {
				TipsToast.getInstance().showSuccess("缴费成功");
				finishWithResult(false);
			} else {
				TipsToast.getInstance().showError(response != null ? response.getMsg() : getString(R.string.commit_failed));
			}
		}
	}
	
	@Override
	public void onPayError(String message) {
		hideLoading();
		TipsToast.getInstance().showError("缴费失败");
	}

	@Override
	public void onClick(View v) {
		if(v == backButton) {
			finish();
		} else if(v == payButton) {
			// The status is checked again here, so a click never starts a payment for a bill that
			// is not waiting.
			if(AppBills.ONLINE_WAIT.equals(bills.getBillsStatus())) {
				showLoading();
				AlipayPayment payment = new AlipayPayment(this, this);
				// Passes the bill id, the take amount as text, a fixed subject, a body built from
				// the collector's name, house number and owner name, and a URL from
				// ServerApi.buildAppUrl.
				payment.pay(bills.getBillsId(), String.valueOf(bills.getTakeamount()), "物业缴费",
						bills.getGatherUserName() + "为" + bills.getHouseNumber() + "号房屋缴纳物业费， 业主为:" + bills.getHouseOwnerName(),
						ServerApi.buildAppUrl("billsinvalid/pay.do"));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bills_pay);
		bindViews();
		setListeners();
		// loadBills runs last because it writes to payButton and the text views bound just above.
		loadBills();
	}
}
