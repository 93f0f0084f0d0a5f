/*
 * Lets the user pick a city from a grouped, letter-indexed list or from a pinyin search panel,
 * then moves on to community selection. onCreate finds the views, wires the listeners and calls
 * loadCities. loadCities builds one display list: the located city first, then hot cities, then
 * each lettered group in key order. Each city is tagged with an index string, and buildLetterIndex
 * turns those strings into the first row for each letter. Choosing a city stores it in AppState
 * and starts CommunitySwitchActivity with request code 201; an OK result finishes this screen with
 * OK as well.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.City;
import com.branedor.zhiwanjia.model.pojo.CityList;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.CityAdapter;
import com.branedor.zhiwanjia.ui.view.ClearContentEditText;
import com.branedor.zhiwanjia.ui.view.LetterListView;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.AssetDataLoader;
import com.branedor.zhiwanjia.utils.ConfigManager;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;
import com.branedor.zhiwanjia.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CitySwitchActivity extends BaseActivity implements View.OnClickListener {
    int unusedFlag;
    private View headerView;
    private ViewGroup searchLayout;
    private Button backButton;
    private TextView searchCityText;
    private ListView searchListView;
    private ClearContentEditText searchEditText;
    private TextView alphaDialogText;
    private LetterListView letterListView;
    /**
     * Maps the uppercased first character of an index string to the position in allCities of the
     * first row of that run; it is rebuilt whole by buildLetterIndex.
     */
    HashMap<String, Integer> letterPositions;
    TextView currentCityText;
    ListView cityListView;
    String locationCityName;
    LinearLayout titleLayout;
    TextView titleText;
    CityAdapter cityAdapter;
    CityAdapter searchAdapter;
    /**
     * allCities is the display order (located, hot, lettered groups); normalCities holds only the
     * lettered groups and is the only list filterCities scans.
     */
    private List<City> allCities;
    private List<City> normalCities;
    /**
     * Window in milliseconds within which a second back press exits; lastBackPressTime starts far
     * in the past so no early comparison falls inside it.
     */
    private int backPressInterval = 2000;
    private long lastBackPressTime = Integer.MIN_VALUE;
    /**
     * Non-null once a first back press has shown the exit hint; it is reset to null when the app
     * exits.
     */
    private Toast exitToast;
    private City locatedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_switch);
        // initViews must run first because bindListeners and loadCities use the fields it assigns.
        this.initViews();
        this.bindListeners();
        this.loadCities();
    }

    private void initViews() {
        this.backButton = (Button) findViewById(R.id.btn_back);
        this.searchCityText = (TextView) findViewById(R.id.txt_search_city);
        this.searchLayout = (LinearLayout) findViewById(R.id.layout_city_search);
        this.searchEditText = (ClearContentEditText) findViewById(R.id.edit_search_city);
        this.searchListView = (ListView) findViewById(R.id.lv_search_list);

        // The header is inflated without a parent and added to the list, so it scrolls with the
        // cities; its clicks reach onClick.
        this.headerView = View.inflate(this, R.layout.layout_city_list_header, null);
        this.currentCityText = (TextView) this.headerView.findViewById(R.id.txt_current_city);
        this.cityListView = (ListView) findViewById(R.id.lv_city_list);
        this.alphaDialogText = (TextView) findViewById(R.id.txt_alpha_dialog);
        this.letterListView = (LetterListView) findViewById(R.id.letterListView);
        this.titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        this.titleText = (TextView) findViewById(R.id.title);

        this.allCities = new ArrayList<City>();
        this.normalCities = new ArrayList<City>();
        this.cityAdapter = new CityAdapter(this, false);

        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        this.cityListView.addHeaderView(this.headerView);
        this.cityListView.setAdapter(this.cityAdapter);

        this.searchAdapter = new CityAdapter(this, true);
        this.searchListView.setAdapter(this.searchAdapter);
    }

    private void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.searchCityText.setOnClickListener(this);
        this.headerView.setOnClickListener(this);
        this.letterListView.setOnLetterChangedListener(new CityLetterSelectListener(this));
        this.cityListView.setOnItemClickListener(new CitySwitchItemClickListener(this));
        this.cityListView.setOnScrollListener(new CitySwitchScrollListener(this));
        this.searchListView.setOnItemClickListener(new CitySwitchCityClickListener(this));
        this.searchEditText.addTextChangedListener(new CitySearchTextWatcher(this));
    }

    private void loadCities() {
        CityList cityList = AppState.getCityList();
        // A null or empty cached list falls back to the bundled asset data, which is then cached
        // in AppState for later screens.
        if (cityList == null || cityList.getCities() == null
                || cityList.getCities().size() == 0) {
            cityList = AssetDataLoader.getInstance().loadCityList(this);
            AppState.setCityList(cityList);
        }

        Map<String, City[]> cities = cityList.getCities();
        String[] letters;

        //当前选择城市
        locatedCity = AppState.getLocatedCity();
        // The letters array gets one slot per map key, plus one for the located city; the
        // "hotcities" key's slot is used for the hot-city entry. Example: keys a, b, hotcities
        // with a located city give 4 slots: current, hot, A, B.
        if (locatedCity != null) {
            letters = new String[cities.size() + 1];
            locatedCity.setIndexStr(getString(R.string.current_choose_city));
            allCities.add(locatedCity);
        } else {
            letters = new String[cities.size()];
        }

        //热门城市
        City[] hotCities = cities.get("hotcities");
        if (hotCities != null && hotCities.length > 0) {
            for (City city : hotCities) {
                city.setIndexStr(getString(R.string.hot_city));
                allCities.add(city);
            }
        }

        int index = 0;
        if (locatedCity != null) {
            letters[index++] = getString(R.string.current_city_alpha);
        }

        // The hot-city index entry is added whenever the key exists, even if its array is empty.
        if (hotCities != null) {
            letters[index++] = getString(R.string.hot_city_alpha);
        }

        // TreeMap orders the groups by natural String order, so the lettered sections appear
        // alphabetically; uppercase keys would sort before lowercase ones.
        TreeMap<String, City[]> treeMap = new TreeMap<String, City[]>(cities);
        for (Map.Entry<String, City[]> entry : treeMap.entrySet()) {
            String currKey = entry.getKey();
            if ("hotcities".equals(currKey)) {
                continue;
            }
            // The bound check keeps the array from overflowing when the located-city and hot slots
            // have already used the spare room.
            if (index < letters.length) {
                letters[index++] = currKey.toUpperCase();
            }
            City[] hotcityArr = entry.getValue();
            for (City item : hotcityArr) {
                // The alias becomes the index string, and its first character decides which letter
                // run the city falls in.
                item.setIndexStr(item.getCityAlias());
                this.allCities.add(item);
                this.normalCities.add(item);
            }
        }

        // Positions are computed only after allCities is complete, because they are indices into
        // it.
        buildLetterIndex();
        this.letterListView.setLetters(letters);
        this.letterListView.setOverlayText(this.alphaDialogText);
        this.cityAdapter.replaceItems(this.allCities);
        this.cityAdapter.notifyDataSetChanged();

        City currCity = AppState.getCurrentCity();
        // A city that is already chosen is shown directly; otherwise the header shows the locating
        // text and a location lookup begins.
        if (currCity != null) {
            this.currentCityText.setText(getString(R.string.current_city, currCity.getCityName()));
        } else {
            this.currentCityText.setText(R.string.location_city);
            locateCity();
        }
    }

    /**
     * If location data is ready and yields a non-empty city name, the name is shown and the
     * matching City, possibly null, is stored as AppState's located city. The locatedCity field
     * keeps the value read in loadCities. If the data is not ready, a request is made with a
     * callback bound to this activity.
     */
    private void locateCity() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager.isLocationReady()) {
            if (configManager.getLocation() != null) {
                locationCityName = configManager.getLocationCityName();
                Logger.debug("liming", "initLocaiton city name: " + locationCityName);
                if (!TextUtils.isEmpty(locationCityName)) {
                    this.currentCityText.setText(getString(R.string.current_city,
                            this.locationCityName));
                    City city = AppState.findCityByName(locationCityName);
                    AppState.setLocatedCity(city);
                    return;
                }
            }
            this.currentCityText.setText(R.string.msg_locate_failed);
        } else {
            Logger.debug("liming", "initLocaiton33333 city name: " + locationCityName);
            configManager.requestLocation(new CityLocateCallback(this));
        }
    }

    /**
     * Selects the first city whose id is "2"; if no city has that id, nothing happens.
     */
    private void selectDefaultCity() {
        for (City city : allCities) {
            if ("2".equals(city.getCityId())) {
                this.selectCity(city);
                break;
            }
        }
    }

    /**
     * A null city is ignored. Otherwise it becomes the current city before the community picker
     * opens, and that picker's result returns through onActivityResult under code 201.
     */
    void selectCity(City city) {
        if (city != null) {
            AppState.setCurrentCity(city);
            //请求小区信息
            startCommunitySwitch();
        }
    }

    private void startCommunitySwitch() {
        this.startActivityForResult(new Intent(this,
                CommunitySwitchActivity.class), 201);
    }

    private void closeActivity() {
        // finish comes first, then the transition override gives no enter animation and a
        // slide-down exit.
        this.finish();
        this.overridePendingTransition(0, R.anim.push_out_to_bottom);
    }

    /**
     * Records the position where each run of equal first characters begins. Example: first letters
     * X, H, H, A give X→0, H→1, A→3. A later run of a repeated letter overwrites the earlier
     * position. Every index string must be non-empty, or substring(0, 1) throws.
     */
    public void buildLetterIndex() {
        this.letterPositions = new HashMap<String, Integer>();

        for (int i = 0; i < this.allCities.size(); i++) {
            String currentStr = this.allCities.get(i).getIndexStr()
                    .substring(0, 1).toUpperCase();
            // Row 0 is compared against a single space, so its letter is always recorded unless it
            // starts with a space.
            String previewStr = (i - 1) >= 0 ? this.allCities.get(i - 1)
                    .getIndexStr().substring(0, 1).toUpperCase() : " ";
            if (!previewStr.equals(currentStr)) {
                this.letterPositions.put(currentStr, i);
            }
        }
    }

    protected void returnToMain() {
        MainActivity.getInstance().exitApp();
    }

    /**
     * A null or empty keyword yields an empty result, which clears the search list. Otherwise a
     * city matches if its name contains the keyword (case-sensitive), if its syllable initials
     * contain it, or if any tail of its joined syllables starts with it (both case-insensitive).
     * Example: pinyin "bei jing" gives initials "bj" and tails "beijing" and "jing", so "bj",
     * "bei" and "jin" all match. Cities without pinyin are skipped.
     */
    void filterCities(String keyword) {
        List<City> searchedCities = new ArrayList<City>();
        // 过滤数据
        if (!TextUtils.isEmpty(keyword)) {
            searchedCities.clear();
            for (City item : this.normalCities) {
                if (TextUtils.isEmpty(item.getCityPinyin())) {
                    continue;
                }
                String[] pinyinArray = item.getCityPinyin().split(" ");
                String indexText = "";
                String[] pinyinEnglishs = new String[pinyinArray.length];
                for (int i = 0; i < pinyinEnglishs.length; ++i) {
                    pinyinEnglishs[i] = "";
                    for (int j = i; j < pinyinArray.length; ++j) {
                        // Initials are gathered only on the i == 0 pass, which already visits
                        // every syllable once.
                        if (i == 0) {
                            indexText += pinyinArray[j].substring(0, 1);
                        }
                        pinyinEnglishs[i] += pinyinArray[j];
                    }
                }

                // 匹配城市名或拼音首字母
                if (item.getCityName().contains(keyword)
                        || indexText.toUpperCase().contains(keyword.toUpperCase())) {
                    searchedCities.add(item);
                } else {
                    // 拼音前缀匹配
                    for (int i = 0; i < pinyinEnglishs.length; ++i) {
                        if (pinyinEnglishs[i].toUpperCase().startsWith(keyword.toUpperCase())) {
                            searchedCities.add(item);
                            break;
                        }
                    }
                }
            }
        }
        this.searchAdapter.replaceItems(searchedCities);
        this.searchAdapter.notifyDataSetChanged();
    }

    /**
     * Opening shows the panel and the keyboard. Closing first empties the query text, then hides
     * the keyboard and the panel.
     */
    private void toggleSearch(boolean isOpen) {
        if (isOpen) {
            this.searchLayout.setVisibility(View.VISIBLE);
            DeviceInfoUtils.setKeyboardVisible(true, this.searchEditText);
            //显示软键盘
        } else {
            this.searchEditText.setText("");
            DeviceInfoUtils.hideKeyboard(this);
            this.searchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With no community chosen, back is consumed here, so onBackPressed does not run. The first
     * down press shows the exit hint. Another press more than 2000 ms after the last one shows it
     * again; a press within 2000 ms exits through MainActivity. Example: presses at 0 and 1500 ms
     * exit; presses at 0 and 2500 ms only show the hint again. Key repeats are ignored.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isEventHandled;
        if (AppState.getCurrentCommunity() != null) {
            isEventHandled = super.dispatchKeyEvent(event);
        } else {
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                isEventHandled = super.dispatchKeyEvent(event);
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (exitToast == null) {
                        exitToast = Toast.makeText(this, getString(R.string.keycode_back_alert_message), Toast.LENGTH_SHORT);
                        exitToast.show();
                    } else {
                        if (backPressInterval < System.currentTimeMillis() - lastBackPressTime) {
                            exitToast.show();
                        } else {
                            exitToast.cancel();
                            exitToast = null;
                            returnToMain();
                        }
                    }
                    // The time is updated on every fresh press, so the window is measured from the
                    // most recent press.
                    lastBackPressTime = System.currentTimeMillis();
                }
                isEventHandled = true;
            }
        }
        return isEventHandled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 201 with RESULT_OK closes this screen and passes OK up; a cancelled community
        // choice leaves the city list open.
        switch (requestCode) {
            case 201:
                if (RESULT_OK == resultCode) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // locatedCity is assigned only in loadCities. While neither it nor a current city is set,
        // back selects the default city instead of closing.
        if (this.locatedCity == null && AppState.getCurrentCity() == null) {
            // 没有选择，使用默认城市
            selectDefaultCity();
            return;
        }

        // An open search panel is closed first; only a later back closes the activity.
        if (this.searchLayout.getVisibility() == View.VISIBLE) {
            this.toggleSearch(false);
        } else {
            this.closeActivity();
        }
    }

    @Override
    public void onClick(View v) {
        if (this.backButton == v) {
            // The back button repeats the onBackPressed rules but has no double-press exit path.
            if (this.locatedCity == null && AppState.getCurrentCity() == null) {
                // 没有选择，使用默认城市
                selectDefaultCity();
            } else {
                if (this.searchLayout.getVisibility() == View.VISIBLE) {
                    this.toggleSearch(false);
                } else {
                    this.closeActivity();
                }
            }
        } else if (this.headerView == v) {
            // 在定位城市点击，使用定位的城市 (the header shows the current city, else the located one)
            City currCity = AppState.getCurrentCity();
            // selectCity ignores null, so clicking the header does nothing when neither a current
            // nor a located city exists.
            this.selectCity(currCity != null ? currCity : AppState.getLocatedCity());
        } else if (this.searchCityText == v) {
            this.toggleSearch(true);
        }
    }
}
