/*
 * Walks the user through a house-owner certification form. On create it fetches the community's
 * building list; after that, the user picks a building, unit, floor and house in turn, each
 * through SelectListActivity opened for a result. Each pick fetches the next level's list from
 * ServerApi via ImageTaskManager. All four fetches and the final submit report back through the
 * same three request callbacks, which tell them apart by HttpTag. Choosing a different item at one
 * level clears the list, selection and label of every level below it. A submit with a name, a
 * valid phone and a chosen house that gets msgcode 100 back sets RESULT_OK and closes the screen.
 */
package com.branedor.zhiwanjia.ui.main;

import static com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag.GET_AUTH_OWENER;
import static com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag.GET_BUILDING_LIST;
import static com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag.GET_FLOOR_LIST;
import static com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag.GET_HOUSE_LIST;
import static com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag.GET_UNIT_LIST;
import static com.branedor.zhiwanjia.http.HttpEngine.HttpCode.ERROR_NO_CONNECT;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.Building;
import com.branedor.zhiwanjia.model.pojo.BuildingList;
import com.branedor.zhiwanjia.model.pojo.Floor;
import com.branedor.zhiwanjia.model.pojo.FloorList;
import com.branedor.zhiwanjia.model.pojo.House;
import com.branedor.zhiwanjia.model.pojo.HouseList;
import com.branedor.zhiwanjia.model.pojo.Unit;
import com.branedor.zhiwanjia.model.pojo.UnitList;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class CertificationActivity extends BaseActivity implements OnClickListener {

	/**
	 * Current choice at each level of the building, unit, floor, house chain: null until chosen,
	 * and reset to null when a higher level changes.
	 */
	private Building selectedBuilding;
	private Unit selectedUnit;
	private Floor selectedFloor;
	private House selectedHouse;
	
	/**
	 * Rows from the last successful fetch for each level. A list is null before it loads or after
	 * a higher level changes, and while it is null onClick ignores taps on that level's selector
	 * row.
	 */
	private List<Building> buildings;
	private List<Unit> units;
	private List<Floor> floors;
	private List<House> houses;
	/**
	 * Position of the current choice in each list, sent to the picker as choosen_select and read
	 * back from its result. A higher-level change does not reset these.
	 */
	private int buildingIndex;
	private int unitIndex;
	private int floorIndex;
	private int houseIndex;
	// view
	private LoadingDialog waitDialog;
	private Button backButton;
	private EditText ownerNameEdit;
	private EditText phoneEdit;
	private RelativeLayout buildingLayout;
	private RelativeLayout unitLayout;
	private RelativeLayout floorLayout;
	private RelativeLayout houselayout;
	private TextView buildingText;
	private TextView unitText;
	private TextView floorText;
	private TextView houseText;
	private Button commitButton;
	private LinearLayout contentLayout;
	private LoadingView loadingView;

	
	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.ll_all_content);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		backButton = (Button) findViewById(R.id.btn_back);
		commitButton = (Button) findViewById(R.id.btn_commit);
		ownerNameEdit = (EditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		buildingLayout = (RelativeLayout) findViewById(R.id.rl_select_building);
		unitLayout = (RelativeLayout) findViewById(R.id.rl_select_unit);
		floorLayout = (RelativeLayout) findViewById(R.id.rl_select_floor);
		houselayout = (RelativeLayout) findViewById(R.id.rl_select_room);
		buildingText = (TextView) findViewById(R.id.tv_building);
		unitText = (TextView) findViewById(R.id.tv_unit);
		floorText = (TextView) findViewById(R.id.tv_floor);
		houseText = (TextView) findViewById(R.id.tv_room);
		waitDialog = new LoadingDialog(CertificationActivity.this);
	}
	
	
	/**
	 * 0: content, 1: no data, 2: no connection, 3: loading
	 */
	private void showState(int state) {
        // Content and the loading view are never both visible, and state 2 also shows the
        // no-connection message. Any value other than 0 to 3 leaves the views unchanged.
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
                loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
                break;
            case 3:
            	contentLayout.setVisibility(View.GONE);
            	loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3, null);
                break;
        }
    }
	
	/**
	 * The chosen index comes back in onActivityResult under the same choosen_select key, routed by
	 * requestCode: 201 building, 202 unit, 203 floor, 204 house.
	 */
	private void startSelectList(ArrayList<String> list, int index, int requestCode, String extra) {
		Intent intent = new Intent(CertificationActivity.this, SelectListActivity.class);
		intent.putStringArrayListExtra("select_list", list);
		intent.putExtra("choosen_select", index);
		intent.putExtra("select_title", extra);
		startActivityForResult(intent, requestCode);
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		buildingLayout.setOnClickListener(this);
		unitLayout.setOnClickListener(this);
		floorLayout.setOnClickListener(this);
		houselayout.setOnClickListener(this);
		loadingView.setRetryListener(new CertificationClickListener(this));
	}
	
	
	/**
	 * Checks name presence, then phone presence, then phone format, and stops at the first
	 * failure, which gets focus and a warning toast. It returns true only if all three pass. For
	 * example, an empty name with a valid phone focuses the name field and returns false.
	 */
	private boolean validateInput() {
		boolean flag = false;
		
		String name = ownerNameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
	
		if(TextUtils.isEmpty(name)) {
			ownerNameEdit.requestFocus();
			TipsToast.getInstance().showWarning("请填写业主姓名");
		} else if(TextUtils.isEmpty(phone)) {
			phoneEdit.requestFocus();
			TipsToast.getInstance().showWarning("请填写业主电话");
		} else if(!ValidateUtils.isValidPhone(phone)) {
			phoneEdit.requestFocus();
			TipsToast.getInstance().showWarning("请填写正确的业主电话");
		} else {
			flag = true;
		}
		
		return flag;
	}
	
	
	/**
	 * Clears the unit, floor and house lists and selections and resets their labels to the prompt
	 * before requesting units. Until the new units arrive, the lower selector rows ignore taps
	 * instead of offering rows from the old building.
	 */
	private void onBuildingSelected() {
		selectedBuilding = buildings.get(buildingIndex);
		buildingText.setText(selectedBuilding.getBuildingName());
		
		units = null;
		selectedUnit = null;
		unitText.setText(R.string.certification_please_select);
		
		floors = null;
		selectedFloor = null;
		floorText.setText(R.string.certification_please_select);
		
		houses = null;
		selectedHouse = null;
		houseText.setText(R.string.certification_please_select);
		
		loadUnits();
	}
	
	/**
	 * Same cascade one level down: floor and house are cleared before floors are requested.
	 */
	private void onUnitSelected() {
		selectedUnit = units.get(unitIndex);
		unitText.setText(selectedUnit.getUnitName());
		
		floors = null;
		selectedFloor = null;
		floorText.setText(R.string.certification_please_select);
		
		houses = null;
		selectedHouse = null;
		houseText.setText(R.string.certification_please_select);
		
		loadFloors();
	}
	
	/**
	 * Only the house level lies below, so only it is cleared before houses are requested.
	 */
	private void onFloorSelected() {
		selectedFloor = floors.get(floorIndex);
		floorText.setText(selectedFloor.getFloorName());
		
		houses = null;
		selectedHouse = null;
		houseText.setText(R.string.certification_please_select);
		
		loadHouses();
	}
	
	/**
	 * Last level of the chain, so there is nothing below to clear or load.
	 */
	private void onHouseSelected() {
		selectedHouse = houses.get(houseIndex);
		houseText.setText(selectedHouse.getHouseNum());
	}
	
	/**
	 * 显示正在提交数据
	 */
	private void showWaitDialog() {
		// The isShowing check keeps a second request from showing the dialog again while one is
		// already up.
		if(waitDialog != null && !waitDialog.isShowing()) 
			waitDialog.showWithMessage(getString(R.string.dialog_wait_msg));
	}
	
	/**
	 * 关闭正在提交数据
	 */
	private void dismissWaitDialog() {
		if(waitDialog != null) waitDialog.dismissSafely();
	}
	
	
	/**
	 * 获取楼栋列表
	 */
	final void loadBuildings() {
		// Unlike the lower levels, which use the wait dialog and toasts, the building fetch uses
		// the full-screen loading state, because the form stays hidden until buildings arrive.
		showState(3);
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getBuildingList(AppState.getCurrentCommunity().getCommunityId()), this);
	}
	
	/**
	 * 获取单元列表
	 */
	private void loadUnits() {
		showWaitDialog();
		// Relies on selectedBuilding, which onBuildingSelected sets just before calling this.
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getUnitList(selectedBuilding.getBuildingId()), this);
	}
	
	
	/**
	 * 获取楼层列表
	 */
	private void loadFloors() {
		showWaitDialog();
		// Relies on selectedUnit, set by onUnitSelected just before.
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getFloorList(selectedUnit.getBuildingUnitId()), this);
	}
	
	
	/**
	 * 获取房间列表
	 */
	private void loadHouses() {
		showWaitDialog();
		// Relies on selectedFloor, set by onFloorSelected just before.
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getHouseList(selectedFloor.getBuildingFloorId()), this);
	}
	
	/**
	 * 提交认证
	 */
	private void submitCertification() {
		String name = ownerNameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		
		UserInfo info = UserInfoDao.getInstance().getUserInfo();
		
		// validateInput has already checked the name and phone. A missing stored user or an
		// unchosen house stops here with a prompt to pick a room.
		if(info == null || selectedHouse == null) {
			TipsToast.getInstance().showWarning("请选择认证的房间");
			return;
		}
	
		showWaitDialog();
		
		StringBuilder builder = new StringBuilder();
		// Joins the four names with dashes, e.g. A, 1, 5, 502 gives A-1-5-502. Whenever
		// selectedHouse is set, the three levels above it are set too, because every higher-level
		// change clears the house.
		builder.append(selectedBuilding.getBuildingName()).append("-")
				.append(selectedUnit.getUnitName()).append("-")
				.append(selectedFloor.getFloorName()).append("-")
				.append(selectedHouse.getHouseNum());
		
		String certAddress = builder.toString();
		
		ImageTaskManager.fetchHttpData(
				ServerApi.getInstance().authHouseOwner(info.getUserId(), 
						AppState.getCurrentCommunity().getCommunityId(), 
						phone, 
						name, 
						selectedHouse, 
						certAddress), 
				this);
	}
	
	
	
	/**
	 * Closes any wait dialog, then reacts by request tag: the building fetch switches to the
	 * no-connection state, and the other requests show a toast.
	 */
	@Override
	public void onRequestStart(HttpTag httpTag) {
		dismissWaitDialog();
		
		if(GET_AUTH_OWENER.equals(httpTag)) {
			TipsToast.getInstance().showError(getString(R.string.commit_failed));
		} else if(GET_BUILDING_LIST.equals(httpTag)) {
			showState(2);
		} else if(GET_UNIT_LIST.equals(httpTag) || 
				GET_FLOOR_LIST.equals(httpTag) || 
				GET_HOUSE_LIST.equals(httpTag)) {
			TipsToast.getInstance().showError(getString(R.string.query_failed));
		} 
	}

	/**
	 * A lost connection gets its own message for every request. For buildings, the code chooses
	 * between the no-connection and no-data screens; the submit and the lower levels only toast,
	 * which leaves the form as it was.
	 */
	@Override
	public void onRequestFailed(HttpTag httpTag, HttpCode code, String errorMsg) {
		dismissWaitDialog();
		
		if(GET_AUTH_OWENER.equals(httpTag)) {
			if(ERROR_NO_CONNECT.equals(code)) {
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		} else if(GET_BUILDING_LIST.equals(httpTag)) {
			if(ERROR_NO_CONNECT.equals(code)) showState(2);
			else showState(1);
		} else if(GET_UNIT_LIST.equals(httpTag) || 
				GET_FLOOR_LIST.equals(httpTag) || 
				GET_HOUSE_LIST.equals(httpTag)) {
			if(ERROR_NO_CONNECT.equals(code)) {
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(getString(R.string.query_failed));
			}
		}
	}

	/**
	 * A list is stored only when msgcode is 100 and it has at least one row. Otherwise the old
	 * value stays (null after a cascade), so that level's selector keeps ignoring taps. The submit
	 * succeeds only on msgcode 100.
	 */
	@Override
	public void onRequestSucceeded(HttpTag httpTag, Object info, Object result) {
		dismissWaitDialog();
		
		if(GET_AUTH_OWENER.equals(httpTag)) {
			BaseResponse response = (BaseResponse) result;
			if(response != null && response.getMsgcode() == 100) {
				TipsToast.getInstance().showSuccess(getString(R.string.commit_success));
				setResult(RESULT_OK);
				finish();
			} else {
				TipsToast.getInstance().showError(response.getMsg());
			}
		} else if(GET_BUILDING_LIST.equals(httpTag)) {
			BuildingList buildingList = (BuildingList) result;
			// The form is revealed only for a non-empty building list; an empty list shows the
			// no-data state.
			if(buildingList != null && buildingList.getMsgcode() == 100 && buildingList.getRows().size() > 0) {
				showState(0);
				buildings = buildingList.getRows();
			} else {
				showState(1);
			}
		} else if(GET_UNIT_LIST.equals(httpTag)) {
			UnitList unitList = (UnitList) result;
			if(unitList != null && unitList.getMsgcode() == 100 && unitList.getRows().size() > 0) {
				units = unitList.getRows();
			} else {
				TipsToast.getInstance().showError(unitList.getMsg());
			}
		} else if(GET_FLOOR_LIST.equals(httpTag)) {
			FloorList floorList = (FloorList) result;
			if(floorList != null && floorList.getMsgcode() == 100 && floorList.getRows().size() > 0) {
				floors = floorList.getRows();
			} else {
				TipsToast.getInstance().showError(floorList.getMsg());
			}
		} else if(GET_HOUSE_LIST.equals(httpTag)) {
			HouseList houseList = (HouseList) result;
			if(houseList != null && houseList.getMsgcode() == 100 && houseList.getRows().size() > 0) {
				houses = houseList.getRows();
			} else {
				TipsToast.getInstance().showError(houseList.getMsg());
			}
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		initViews();
		bindListeners();
		
		// Starts the cascade; the form stays hidden behind the loading state until the buildings
		// arrive.
		loadBuildings();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case reads the chosen index. It runs the cascade only if nothing was chosen yet or
		// the id differs, so re-picking the same item keeps the lower levels and skips a refetch.
		// A cancelled picker changes nothing.
		switch (requestCode) {
		case 201:
			if(RESULT_OK == resultCode) {
				// Falls back to index 0 when the result carries no choosen_select extra.
				buildingIndex = data.getIntExtra("choosen_select", 0);
				Building building = buildings.get(buildingIndex);
				if(selectedBuilding == null || 
						(selectedBuilding != null && building != null && 
						!selectedBuilding.getBuildingId().equals(building.getBuildingId()))) {
					onBuildingSelected();
				}
			}
			break;
		case 202:
			if(RESULT_OK == resultCode) {
				unitIndex = data.getIntExtra("choosen_select", 0);
				Unit unit = units.get(unitIndex);
				if(selectedUnit == null || 
						(selectedUnit != null && unit != null && 
						!selectedUnit.getBuildingUnitId().equals(unit.getBuildingUnitId()))) {
					onUnitSelected();
				}
			}
			break;
		case 203:
			if(RESULT_OK == resultCode) {
				floorIndex = data.getIntExtra("choosen_select", 0);
				Floor floor = floors.get(floorIndex);
				if(selectedFloor == null || 
						(selectedFloor != null && floor != null && 
						!selectedFloor.getBuildingFloorId().equals(floor.getBuildingFloorId()))) {
					onFloorSelected();
				}
			}
			break;
		case 204:
			if(RESULT_OK == resultCode) {
				houseIndex = data.getIntExtra("choosen_select", 0);
				House house = houses.get(houseIndex);
				if(selectedHouse == null || 
						(selectedHouse != null && house != null && 
						!selectedHouse.getHouseId().equals(house.getHouseId()))) {
					onHouseSelected();
				}
			}
			break;
		}		
	}


	@Override
	public void onClick(View v) {
		// A selector row opens a picker only after its list has loaded with at least one row. The
		// picker receives names only, with an empty title.
		if(v == backButton) {
			finish();
		} else if(v == commitButton) {
			if(validateInput()) {
				submitCertification();
			}
		} else if(v == buildingLayout) {
			if(buildings != null && buildings.size() > 0) {
				ArrayList<String> list = new ArrayList<String>();
				for (Building building : buildings) {
					list.add(building.getBuildingName());
				}
				startSelectList(list, buildingIndex, 201, "");
			}
		} else if(v == unitLayout) {
			if(units != null && units.size() > 0) {
				ArrayList<String> list = new ArrayList<String>();
				for (Unit unit : units) {
					list.add(unit.getUnitName());
				}
				startSelectList(list, unitIndex, 202, "");
			}
		} else if(v == floorLayout) {
			if(floors != null && floors.size() > 0) {
				ArrayList<String> list = new ArrayList<String>();
				for (Floor floor : floors) {
					list.add(floor.getFloorName());
				}
				startSelectList(list, floorIndex, 203, "");
			}
		} else if(v == houselayout) {
			if(houses != null && houses.size() > 0) {
				ArrayList<String> list = new ArrayList<String>();
				for (House house : houses) {
					list.add(house.getHouseNum());
				}
				startSelectList(list, houseIndex, 204, "");
			}
		}
	}

}
