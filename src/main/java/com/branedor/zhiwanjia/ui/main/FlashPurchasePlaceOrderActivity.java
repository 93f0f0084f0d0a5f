/*
 * Collects contact name, phone, address and remarks for a flash purchase order, lets the user pick
 * Alipay or cash, and sends the order to the server. submitOrder validates the fields and sends
 * createOrder. onRequestSucceeded then either starts an Alipay payment with this activity as its
 * PayCallback, or goes straight to queryOrderStatus. queryOrderStatus hands the created order back
 * as RESULT_OK, while the back button returns RESULT_CANCELED. A LoadingDialog covers the request
 * and is dismissed on any reply.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.alipay.PayCallback;
import com.branedor.zhiwanjia.alipay.AlipayPayment;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.OrderInfo;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.ValidateUtils;

public class FlashPurchasePlaceOrderActivity extends BaseActivity implements OnClickListener, PayCallback {

    private Button backButton;

    private Button commitButton;

    private ImageView cashIcon;

    private ImageView alipayIcon;

    private EditText linkmanInput;

    private EditText phoneInput;

    private EditText addressInput;

    private TextView totalPriceView;

    private String orderId;

    /**
     * Set only from a successful createOrder reply, and returned to the caller by
     * queryOrderStatus.
     */
    private OrderInfo order;

    private EditText remarksInput;

    private LoadingDialog loadingDialog;

    /**
     * Defaults to false, which sends pay type "2", because selectPayType runs only when an icon is
     * tapped.
     */
    private boolean payByAlipay;

    private String formatOrderTitle(String orderNo) {
        // Keeps the text after the first underscore, e.g. "A_B_C" gives "B_C". With no underscore,
        // indexOf gives -1 and the whole order number is used.
        int index = orderNo.indexOf("_");
        String desc = orderNo.substring(index + 1);
        return getString(R.string.plac_order_desc, desc);
    }

    private void selectPayType(boolean isAlipay) {
        payByAlipay = isAlipay;
        // The picked method's icon gets txdd_icon_xz and the other gets txdd_icon_wxz, so the two
        // icons always differ.
        cashIcon.setBackgroundResource(isAlipay ? R.drawable.txdd_icon_wxz : R.drawable.txdd_icon_xz);
        alipayIcon.setBackgroundResource(!isAlipay ? R.drawable.txdd_icon_wxz : R.drawable.txdd_icon_xz);
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        cashIcon = (ImageView) findViewById(R.id.iv_cash);
        alipayIcon = (ImageView) findViewById(R.id.iv_alipay);
        linkmanInput = (EditText) findViewById(R.id.et_linkman);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        addressInput = (EditText) findViewById(R.id.et_addr);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price_content);
        remarksInput = (EditText) findViewById(R.id.et_remarks);
        commitButton = (Button) findViewById(R.id.btn_commit);
        loadingDialog = new LoadingDialog(this);
        orderId = getIntent().getStringExtra("content");
    }

    /**
     * Called only by the back button, with true. Success paths set their result in
     * queryOrderStatus instead.
     */
    private void finishWithResult(boolean canceled) {
        if (canceled) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        cashIcon.setOnClickListener(this);
        alipayIcon.setOnClickListener(this);
    }

    private void showTotalPrice() {
        totalPriceView.setText(orderId);
    }

    private void showLoading() {
        // Skips showing the dialog again while it is already up, for example on a second commit
        // tap.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.showWithMessage(getString(R.string.dialog_wait_msg));
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
        }
    }

    private void submitOrder() {
        // Fields are trimmed before the checks, so input made only of spaces counts as empty.
        String linkman = linkmanInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String addr = addressInput.getText().toString().trim();
        String remarks = remarksInput.getText().toString().trim();
        // Checks run in order and stop at the first failure: contact present, phone present, phone
        // valid per ValidateUtils, then address. Each failure focuses its field and shows a
        // warning toast. Remarks may be empty.
        if (TextUtils.isEmpty(linkman)) {
            linkmanInput.requestFocus();
            TipsToast.getInstance().showWarning("\u8bf7\u586b\u5199\u8054\u7cfb\u4eba");
        } else if (TextUtils.isEmpty(phone)) {
            phoneInput.requestFocus();
            TipsToast.getInstance().showWarning("\u8bf7\u586b\u5199\u8054\u7cfb\u7535\u8bdd");
        } else if (!ValidateUtils.isValidPhone(phone)) {
            phoneInput.requestFocus();
            TipsToast.getInstance().showWarning("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u8054\u7cfb\u7535\u8bdd");
        } else if (TextUtils.isEmpty(addr)) {
            TipsToast.getInstance().showWarning("\u8bf7\u586b\u5199\u5730\u5740");
            addressInput.requestFocus();
        } else {
            // With no stored user, nothing is sent and no dialog is shown.
            UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
            if (userInfo != null) {
                showLoading();
                // Pay type "1" is Alipay, "2" is cash
                ImageTaskManager.fetchHttpData(
                        ServerApi.getInstance().createOrder(userInfo.getUserId(), linkman, phone, addr,
                                payByAlipay ? "1" : "2", remarks), this);
            }
        }
    }

    @Override
    public void queryOrderStatus() {
        // For cash orders this runs straight after the server reply, with no payment step.
        Intent data = new Intent();
        data.putExtra("content", order);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRequestFailed(HttpTag tag, HttpCode errcode, String message) {
        // The dialog is dismissed before the tag check, so any failed request clears it.
        hideLoading();
        if (HttpTag.CREATE_ORDER.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(errcode)) {
                TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showError(getString(R.string.commit_failed));
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag tag, Object extra, Object ret) {
        hideLoading();
        if (HttpTag.CREATE_ORDER.equals(tag)) {
            OrderInfo result = (OrderInfo) ret;
            // A null body only dismisses the dialog, with no message shown.
            if (result != null && result.getMsgcode() == 100) {
                order = result;
                // The branch follows the pay type the server sends back, not the local payByAlipay
                // flag. The same formatted title is used for both text arguments of pay.
                if ("1".equals(result.getPayType())) {
                    new AlipayPayment(this, this).pay(result.getOrderId(), result.getTotalPrice(),
                            formatOrderTitle(result.getOrderNo()), formatOrderTitle(result.getOrderNo()),
                            ServerApi.buildAppUrl("shoporder/shoporder_pay_success.do"));
                } else {
                    queryOrderStatus();
                }
            } else if (result != null) {
                TipsToast.getInstance().showError(result.getMsg());
            }
        }
    }

    @Override
    public void onPayError(String text) {
        // A payment error only shows a toast and keeps the activity open. The user can then leave
        // with back, which returns RESULT_CANCELED.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            submitOrder();
        } else if (v == backButton) {
            finishWithResult(true);
        } else if (v == cashIcon || v == alipayIcon) {
            selectPayType(v == alipayIcon);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_purchase_place_order);
        initViews();
        bindListeners();
        // Runs once at start and fills the total price field from the "content" extra.
        showTotalPrice();
    }
}
