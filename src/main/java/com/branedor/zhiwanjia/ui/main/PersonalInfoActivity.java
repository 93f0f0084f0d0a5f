/*
 * Lets the signed-in user view and edit their nickname, signature and head picture, keeping the
 * stored UserInfo and the server in step. On create it binds views and listeners, then fills the
 * fields from UserInfoDao. Changing the head runs a chain of activity results keyed by request
 * code: 202 is the pick-or-shoot choice, 203 a gallery pick, 204 a camera shot and 205 the 200x200
 * crop. After the crop the bitmap is saved to a fixed file and uploaded. Server replies arrive
 * through onRequestSucceeded or onRequestFailed by HttpTag, and only a success code of 100 updates
 * the local copy and sends a user-info-changed broadcast.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.constants.StoragePaths;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.ImageType;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.BitmapCache;
import com.branedor.zhiwanjia.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private Button commitButton;
    private Button backButton;                          // 返回按钮
    private EditText nicknameEdit;                      // 昵称编辑
    private EditText signatureEdit;                     // 个性签名编辑
    private RelativeLayout headLayout;                  // 头像布局
    private TextView nicknameModify;                    // 修改昵称
    private TextView signatureModify;                   // 修改个性签名
    private ImageView headImage;                        // 用户头像
    private LoadingDialog waitDialog;                   // 等待框
    /**
     * Head URL returned by the last successful upload; saveUserHead stores this field, so it must
     * be set before that call.
     */
    private String headUrl;

    /**
     * 同步加载图片
     */
    private Bitmap loadBitmap(String url) {
        // Loads through ImageTaskManager's small-image path without gzip; when the holder is not
        // loaded or holds no bitmap, the default head bitmap is returned instead, and any bitmap
        // delivered later through onImageLoaded replaces what is shown.
        ImageHttpRequest request = new ImageHttpRequest();
        request.setGzip(false);
        request.setUrl(url);
        BitmapHolder imageHolder = ImageTaskManager.loadSmallImage(request, this);
        return imageHolder.isLoaded() && imageHolder.getBitmap() != null ? imageHolder.getBitmap() : BitmapCache.getDefaultHeadBitmap();
    }

    /**
     * 更新本地保存的用户头像信息
     */
    private void saveUserHead(String head) {
        // Stores the headUrl field, which the only caller has just set to the same value it passes
        // as head; nothing is saved or broadcast when no user is stored.
        UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
        if (userInfo != null) {
            userInfo.setUserhead(headUrl);
            UserInfoDao.getInstance().saveUserInfo(userInfo);
            // 广播发送通知
            Intent userInfoChanged = new Intent("com.chedao.app.action.USER_INFO_CHANGE");
            sendBroadcast(userInfoChanged);
        }
    }

    /**
     * 显示列表选择框
     */
    private void startSelectList(ArrayList<String> selectList, int requestCode, String title) {
        // The reply comes back to onActivityResult under requestCode, with the chosen index in the
        // "choosen_select" extra, as case 202 reads it.
        Intent intent = new Intent(this, SelectListActivity.class);
        intent.putStringArrayListExtra("select_list", selectList);
        intent.putExtra("select_title", title);
        startActivityForResult(intent, requestCode);
    }

    private void bindViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        commitButton = (Button) findViewById(R.id.btn_commit);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        signatureEdit = (EditText) findViewById(R.id.et_signature);
        nicknameModify = (TextView) findViewById(R.id.tv_nickname_modify);
        signatureModify = (TextView) findViewById(R.id.tv_signature_modify);
        headImage = (ImageView) findViewById(R.id.iv_head);
        // Created once here and reused by showWaitDialog and dismissWaitDialog.
        waitDialog = new LoadingDialog(this);
    }

    private void bindListeners() {
        // bindViews must run first, since every listener is set on a field it assigns; all clicks
        // go to onClick, which tells the sources apart by identity.
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        nicknameModify.setOnClickListener(this);
        signatureModify.setOnClickListener(this);
    }

    private void loadUserInfo() {
        UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
        if (userInfo != null) {
            nicknameEdit.setText(userInfo.getUserName());
            signatureEdit.setText(userInfo.getSign());
            String head = userInfo.getUserhead();
            if (!TextUtils.isEmpty(head)) {
                Bitmap bitmap = loadBitmap(head);
                headImage.setImageBitmap(BitmapUtils.toCircleBitmap(bitmap));
            }
        }
    }

    private void showWaitDialog() {
        // Skipped while the dialog is already showing, so a second commit before the reply does
        // not show it again.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.showWithMessage(getString(R.string.dialog_wait_msg));
        }
    }

    private void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismissSafely();
        }
    }

    /*
     * 拾取图片
     */
    private void pickImage() {
        Intent intent;
        // Build.VERSION.SDK is the API level as a string; from 19 on the gallery is opened with
        // ACTION_PICK, below it with ACTION_GET_CONTENT, both filtered to images, and the result
        // returns as 203.
        if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
            intent = new Intent(Intent.ACTION_PICK, null);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        }
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 203);
    }

    /*
     * 拍照
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its photo to temp.jpg at the external storage root; case 204 builds
        // the same path to crop it, so the two file names must stay equal.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
        startActivityForResult(intent, 204);
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {
        UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
        if (userInfo != null) {
            // The fields are read when the server reply arrives, not when commit was pressed, so
            // the stored text is whatever the edits hold at that moment.
            String nickname = nicknameEdit.getText().toString().trim();
            String signature = signatureEdit.getText().toString().trim();
            userInfo.setUserName(nickname);
            userInfo.setSign(signature);
            UserInfoDao.getInstance().saveUserInfo(userInfo);
            // 广播发送通知
            Intent userInfoChanged = new Intent("com.chedao.app.action.USER_INFO_CHANGE");
            sendBroadcast(userInfoChanged);
        }
    }

    /**
     * 上传头像文件
     */
    public void uploadHeadPicture() {
        UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
        if (userInfo != null) {
            // Uploads the file that case 205 has just written, so the name must match the one used
            // there; the reply comes back tagged UP_LOAD_USER_LOGO.
            String imagePath = StoragePaths.imageDir + "headPicture.jpg";
            ImageTaskManager.fetchHttpData(ServerApi.getInstance().uploadUserLogo(userInfo.getUserId(), imagePath),
                    this);
        }
    }

    public void cropImage(Uri uri) {
        // Asks a crop activity for a square 1:1 image scaled to 200x200 and, with return-data set,
        // for the bitmap itself in the "data" extra that case 205 reads; the source is either a
        // gallery Uri or the camera's temp file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 205);
    }

    @Override
    public void onRequestFailed(HttpTag tag, HttpCode code, String errorMsg) {
        // The dialog is closed for any failed request, but a toast appears only for the head
        // upload and the profile update: no connection gets the network tip, any other code the
        // generic commit-failed text.
        dismissWaitDialog();
        if (HttpTag.UP_LOAD_USER_LOGO.equals(tag) || HttpTag.UPDATE_USER_INFO.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showError(getString(R.string.commit_failed));
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag tag, Object target, Object responseObject) {
        // The dialog is closed for every tag before the base class handles the reply.
        dismissWaitDialog();
        super.onRequestSucceeded(tag, target, responseObject);
        if (HttpTag.UP_LOAD_USER_LOGO.equals(tag)) {
            BaseResponse baseResponse = (BaseResponse) responseObject;
            // 查看头像是否更改成功
            if (baseResponse.getMsgcode() == 100) {
                // On code 100 the msg field carries the new head URL rather than a text message;
                // an upload reply with any other code changes nothing and shows no tip.
                headUrl = baseResponse.getMsg();
                if (!TextUtils.isEmpty(headUrl)) {
                    Bitmap bitmap = loadBitmap(headUrl);
                    headImage.setImageBitmap(BitmapUtils.toCircleBitmap(bitmap));
                    // 保存本地用户信息
                    saveUserHead(headUrl);
                }
            }
        } else if (HttpTag.UPDATE_USER_INFO.equals(tag)) {
            // The local copy is saved only on code 100; any other code leaves it unchanged and
            // shows the server's msg as the error.
            BaseResponse baseResponse = (BaseResponse) responseObject;
            // 查看用户信息更改是否成功
            if (baseResponse.getMsgcode() == 100) {
                // 保存本地用户信息
                saveUserInfo();
                TipsToast.getInstance().showSuccess(getString(R.string.commit_success));
            } else {
                TipsToast.getInstance().showError(baseResponse.getMsg());
            }
        }
    }

    @Override
    public void onImageLoaded(ImageType imageType, Object target, Bitmap bitmap, String errorMsg) {
        // Every delivered bitmap is drawn as a circle into the head view, whatever its type or
        // target.
        headImage.setImageBitmap(BitmapUtils.toCircleBitmap(bitmap));
    }

    /**
     * 提交用户信息
     */
    public void commitUserInfo() {
        String nickname = nicknameEdit.getText().toString().trim();
        String signature = signatureEdit.getText().toString().trim();
        UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
        if (userInfo != null) {
            // Nothing is sent and no dialog is shown when no user is stored; the trimmed texts are
            // sent as they are, even when empty.
            showWaitDialog();
            ImageTaskManager.fetchHttpData(ServerApi.getInstance().updateUserInfo(userInfo.getUserId(),
                    nickname, signature), this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 202:   // 选择头像更改方式
                if (RESULT_OK == resultCode) {
                    // Index 0 is the select-picture entry built first in onClick; any other index,
                    // here 1, means take a photo, and a missing extra defaults to 0, the gallery.
                    int selectItem = data.getIntExtra("choosen_select", 0);
                    if (selectItem == 0) {
                        // 拾取图片
                        pickImage();
                    } else {
                        // 拍照
                        takePhoto();
                    }
                }
                break;
            case 203:   // 拾取图片返回
                if (RESULT_OK == resultCode) {
                    // The picked image's Uri goes straight to cropping, whose result arrives as
                    // 205.
                    Uri uri = data.getData();
                    cropImage(uri);
                }
                break;
            case 204:   // 拍照返回
                if (RESULT_OK == resultCode) {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                    cropImage(Uri.fromFile(temp));
                }
                break;
            case 205:   // 照片裁剪返回
                if (RESULT_OK == resultCode) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The cropped bitmap is saved to headPicture.jpg in the image directory
                        // with quality argument 85; the upload starts only when saveBitmap reports
                        // success, so a failed write sends nothing.
                        Bitmap bitmap = extras.getParcelable("data");
                        String headFile = StoragePaths.imageDir + "headPicture.jpg";
                        boolean flag = BitmapUtils.saveBitmap(bitmap, headFile, 85);
                        if (flag) {
                            // 上传头像文件
                            uploadHeadPicture();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == headLayout) {
            // The order of this list fixes the indices read back in case 202: 0 opens the gallery,
            // 1 the camera.
            ArrayList<String> selectList = new ArrayList<String>();
            selectList.add(getString(R.string.mine_select_picture));
            selectList.add(getString(R.string.mine_take_picture));
            startSelectList(selectList, 202, "");
        } else if (view == nicknameModify) {
            // Enabling the field and giving it focus lets the user type; commit then sends the
            // current text of both fields.
            nicknameEdit.setEnabled(true);
            nicknameEdit.requestFocus();
        } else if (view == signatureModify) {
            signatureEdit.setEnabled(true);
            signatureEdit.requestFocus();
        } else if (view == commitButton) {
            commitUserInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before bindViews looks up the views, and loadUserInfo comes
        // last because it writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        bindViews();
        bindListeners();
        loadUserInfo();
    }
}
