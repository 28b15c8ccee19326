/*
 * Shows a three-column province, city and district picker with the given names preselected, and
 * passes the confirmed names to the listener. The address lists are static, so location.json is
 * parsed once and shared by every instance. If the lists are loaded, the constructor shows the
 * picker at once. Otherwise it posts MSG_LOAD_DATA; the handler starts a background thread that
 * parses under a class-wide lock, then posts MSG_SHOW_PICKER so the picker is built on the
 * handler's thread. A parse error posts MSG_PARSE_FAILED, which shows a toast. Set the listener
 * before the user can confirm, because the confirm callback calls it directly.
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

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.user.model.CityModel;
import com.milelia.gameplatform.utils.JsonFileReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressPicker {
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_SHOW_PICKER = 2;
    private static final int MSG_PARSE_FAILED = 3;

    /**
     * The three lists are index-aligned: provinces[i] owns cities[i], and cities[i][j] owns
     * districts[i][j]. The picker relies on this to map its three selected positions back to
     * names.
     */
    private static ArrayList<String> provinces = new ArrayList<>();
    private static ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private static ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();
    /**
     * Written by the loader thread and read by constructors on other threads, so it is volatile.
     */
    private static volatile boolean loaded;

    private Thread loadThread;
    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;
    private Context context;
    private OnAddressSelectedListener listener;

    /**
     * Built with no explicit Looper, so it handles messages on the thread that created this
     * AddressPicker. That lets the loader thread hand UI work back to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:{
                    // This guard only stops one instance from starting a second loader. Across
                    // instances, the class lock on the static lists keeps loads from overlapping.
                    if (loadThread == null) {
                        loadThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Holding the class lock means a second picker waits for the first
                                // load to finish. It then sees non-empty provinces and only shows
                                // its picker, instead of appending a duplicate copy of the data.
                                synchronized (AddressPicker.class) {
                                    loadAddressData(context);
                                }
                            }
                        });
                        loadThread.start();
                    }
                    break;
                }

                case MSG_SHOW_PICKER: {
                    showPicker(context);
                    break;
                }

                case MSG_PARSE_FAILED:{
                    Toast.makeText(context, "Parse Failed", Toast.LENGTH_SHORT).show();
                    break;
                }

            }
        }
    };

    public AddressPicker(Context context, String selectedProvince, String selectedCity,
                         String selectedDistrict) {
        this.context = context;
        this.selectedProvince = selectedProvince;
        this.selectedCity = selectedCity;
        this.selectedDistrict = selectedDistrict;
        if (loaded) {
            showPicker(context);
        } else {
            handler.sendEmptyMessage(MSG_LOAD_DATA);
        }
    }

    /**
     * Linear search by equals. It returns 0 when the item is missing or null, so an unknown name
     * falls back to the first entry. For example, if the selected city is not in ["A","B"], the
     * result is 0.
     */
    private int indexOf(ArrayList<String> list, String item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(item)) {
                
                return i;
            }
        }
        return 0;
    }

    private void loadAddressData(Context context) {
        // Another instance may have filled the shared lists before this thread got the lock. In
        // that case parsing is skipped and the picker is shown from the existing data.
        if (provinces != null && provinces.size() > 0) {
            handler.sendEmptyMessage(MSG_SHOW_PICKER);
        } else {
            ArrayList<CityModel> list = parseCityJson(new JsonFileReader().readJson(context, "location.json"));
            for (int i = 0; i < list.size(); i++) {
                ArrayList<String> cityList = new ArrayList<>();
                ArrayList<ArrayList<String>> areaList = new ArrayList<>();
                provinces.add(list.get(i).getName());
                for (int j = 0; j < list.get(i).getCity().size(); j++) {
                    cityList.add(list.get(i).getCity().get(j).getName());
                    ArrayList<String> areaList_one = new ArrayList<>();
                    // A city with no districts still gets one empty-string entry. The third column
                    // then always has position 0, so districts.get(i).get(j).get(0) is valid when
                    // a selection is confirmed.
                    if (list.get(i).getCity().get(j).getCity() == null || list.get(i).getCity().get(j).getCity().size() == 0) {
                        areaList_one.add("");
                    } else {
                        for (int k = 0; k < list.get(i).getCity().get(j).getCity().size(); k++) {
                            areaList_one.add(list.get(i).getCity().get(j).getCity().get(k).getName());
                        }
                    }


                    areaList.add(areaList_one);
                }
                cities.add(cityList);

                districts.add(areaList);

            }

            // Shown only when parsing produced provinces, since showPicker needs cities.get(0).
            if (provinces.size() > 0) {
                loaded = true;
                handler.sendEmptyMessage(MSG_SHOW_PICKER);
            }
        }
    }

    /**
     * Reads the top-level "city" array and converts each element to a CityModel with Gson. On any
     * exception it posts MSG_PARSE_FAILED and returns the models parsed so far, possibly none, so
     * the caller skips showing the picker.
     */
    private ArrayList<CityModel> parseCityJson(String json) {
        ArrayList<CityModel> list = new ArrayList<>();
        try {
            JSONObject ob = new JSONObject(json);
            JSONArray countries = ob.getJSONArray("city");
            Gson gson = new Gson();
            for (int i = 0; i < countries.length(); i++) {
                String provinceJson = countries.optJSONObject(i).toString();
                CityModel citys = gson.fromJson(provinceJson, CityModel.class);
                list.add(citys);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_PARSE_FAILED);
        }
        return list;
    }

    /**
     * Turns the selected names into column positions. Example: if the province sits at index 2,
     * the city is not found and the district is empty, the positions are 2, 0 and 0. It needs
     * non-empty lists, which loadAddressData and the loaded flag ensure.
     */
    private void showPicker(Context context) {
        int province = indexOf(provinces, selectedProvince);
        int city = indexOf(cities.get(province), selectedCity);
        int area = 0;

        // Without a district name the third column stays at 0, which also covers cities whose only
        // district entry is "".
        if (!TextUtils.isEmpty(selectedDistrict)) {
            area = indexOf(districts.get(province).get(city), selectedDistrict);
        }

        com.bigkoo.pickerview.OptionsPickerView pvOptions = new com.bigkoo.pickerview.OptionsPickerView.Builder(context,
                new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                    // The three positions index straight into the aligned static lists. The
                    // listener is called with no null check, so it must be set beforehand.
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        listener.onAddressSelected(provinces.get(options1),
                                cities.get(options1).get(option2),
                                districts.get(options1).get(option2).get(options3)
                        );

                    }
                })
                .setTitleText(context.getString(R.string.address_choose))
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(provinces, cities, districts);
        // Runs after setPicker, since the positions refer to the data just supplied.
        pvOptions.setSelectOptions(province, city, area);

        pvOptions.show();

    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(String province, String city, String area);
    }

}
