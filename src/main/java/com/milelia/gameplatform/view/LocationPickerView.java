/*
 * Shows a three-column province, city and district picker filled from the bundled "location.json"
 * asset. The constructor either shows the picker at once, if an earlier instance already filled
 * the static lists, or posts a message to its handler. The handler starts a background thread that
 * parses the asset and then posts back a message to show the picker or report failure. The three
 * static lists are shared by all instances and are index-aligned: cities.get(p) holds the cities
 * of provinces.get(p), and districts.get(p).get(c) holds the districts of that city. Call
 * setPickerCallback before the user confirms a choice.
 */
package com.milelia.gameplatform.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.milelia.gameplatform.module.user.model.CityModel;
import com.milelia.gameplatform.utils.JsonFileReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationPickerView {
    private static final int MSG_PARSE_LOCATION = 1;
    private static final int MSG_SHOW_PICKER = 2;
    private static final int MSG_PARSE_FAILED = 3;

    private Context context;
    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;
    private PickerCallback pickerCallback;

    /**
     * Instance field initializers, including handler, run before this body, so the handler already
     * exists when the message is posted here. The three selections only choose the starting
     * position; null or unknown names fall back to index 0.
     */
    public LocationPickerView(Context context, String selectedProvince, String selectedCity, String selectedDistrict) {
        this.context = context;
        this.selectedProvince = selectedProvince;
        this.selectedCity = selectedCity;
        this.selectedDistrict = selectedDistrict;
        if (loaded) {
            showPicker(context);
        } else {
            handler.sendEmptyMessage(MSG_PARSE_LOCATION);
        }
    }

    private static ArrayList<String> provinces = new ArrayList<>();
    private static ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private static ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();
    /**
     * Written only by the parse thread after the lists are filled, and volatile so a constructor
     * on another thread sees it.
     */
    private static volatile boolean loaded;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PARSE_LOCATION:
                    // Guards only against repeat parse requests from this same instance, because
                    // parseThread is an instance field.
                    if (parseThread == null) {
                        parseThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Locking on the class makes parse threads from different
                                // instances run one at a time. A thread that waited then finds
                                // provinces filled and only posts MSG_SHOW_PICKER.
                                synchronized (LocationPickerView.class) {
                                    loadLocationData(context);
                                }
                            }
                        });
                        parseThread.start();
                    }
                    break;
                case MSG_SHOW_PICKER:
                    showPicker(context);
                    break;
                case MSG_PARSE_FAILED:
                    Toast.makeText(context, "Parse Failed", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private Thread parseThread;

    private void loadLocationData(Context context) {
        // Another instance may have filled the shared lists while this thread waited for the lock.
        if (provinces != null && provinces.size() > 0) {
            handler.sendEmptyMessage(MSG_SHOW_PICKER);
            return;
        }

        ArrayList<CityModel> cityModels;
        // On a parse failure this yields an empty list, leaving provinces empty, so
        // MSG_SHOW_PICKER is not sent below.
        cityModels = parseCityModels(new JsonFileReader().readJson(context, "location.json"));

        for (int i = 0; i < cityModels.size(); i++) {
            ArrayList<String> cityStr = new ArrayList<>();
            ArrayList<ArrayList<String>> districtStr = new ArrayList<>();

            String provinceName = cityModels.get(i).getName();
            provinces.add(provinceName);

            for (int c = 0; c < cityModels.get(i).getCity().size(); c++) {
                cityStr.add(cityModels.get(i).getCity().get(c).getName());
                ArrayList<String> districtItem = new ArrayList<>();
                // A city with no districts gets a single empty entry, so the third column still
                // has a row and the callback receives "" as the district.
                if (cityModels.get(i).getCity().get(c).getCity() == null || cityModels.get(i).getCity().get(c).getCity().size() == 0) {
                    districtItem.add("");
                } else {
                    for (int d = 0; d < cityModels.get(i).getCity().get(c).getCity().size(); d++) {
                        districtItem.add(cityModels.get(i).getCity().get(c).getCity().get(d).getName());
                    }
                }
                districtStr.add(districtItem);
            }
            cities.add(cityStr);
            districts.add(districtStr);
        }

        // Setting loaded only after all three lists are built means later constructors never see
        // partly filled data.
        if (provinces.size() > 0) {
            loaded = true;
            handler.sendEmptyMessage(MSG_SHOW_PICKER);
        }
    }

    private void showPicker(Context context) {
        // findIndex returns 0 on no match, so an unknown province selects the first province, and
        // its first city and district.
        int initOptions1 = findIndex(provinces, selectedProvince);
        int initOptions2 = findIndex(cities.get(initOptions1), selectedCity);
        int initOptions3 = 0;
        // An empty district skips the search and keeps the third column at 0.
        if (!TextUtils.isEmpty(selectedDistrict)) {
            initOptions3 = findIndex(districts.get(initOptions1).get(initOptions2), selectedDistrict);
        }

        OptionsPickerView option = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The picker's indices map straight back through the aligned lists to names.
                pickerCallback.onOptionsSelect(provinces.get(options1),
                        cities.get(options1).get(options2), districts.get(options1).get(options2).get(options3));
            }
        }).setTitleText("城市选择").setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK)
                .setContentTextSize(20).build();
        option.setPicker(provinces, cities, districts);
        option.setSelectOptions(initOptions1, initOptions2, initOptions3);
        option.show();
    }

    /**
     * Linear search by equals; returns the first matching index, or 0 when nothing matches or s is
     * null.
     */
    private int findIndex(ArrayList<String> provinceIndex, String s) {
        int result = 0;
        for (int i = 0; i < provinceIndex.size(); i++) {
            if (provinceIndex.get(i).equals(s)) return i;
        }
        return result;
    }

    private ArrayList<CityModel> parseCityModels(String json) {
        ArrayList<CityModel> cityModels = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The asset is expected to hold a top-level object whose "city" array holds one entry
            // per province. Each entry is turned into a CityModel through Gson.
            JSONArray cityArray = jsonObject.getJSONArray("city");

            Gson gson = new Gson();
            for (int i = 0; i < cityArray.length(); i++) {
                JSONObject object = cityArray.optJSONObject(i);
                cityModels.add(gson.fromJson(object.toString(), CityModel.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_PARSE_FAILED);
        }

        return cityModels;
    }

    public void setPickerCallback(PickerCallback pickerCallback) {
        this.pickerCallback = pickerCallback;
    }

    public interface PickerCallback {
        void onOptionsSelect(String province, String city, String district);
    }
}
