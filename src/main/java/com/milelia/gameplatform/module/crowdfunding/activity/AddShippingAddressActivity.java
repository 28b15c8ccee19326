/*
 * Lets the user create a shipping address, or edit, delete or make default one passed in under the
 * "crowd_address" extra. onCreate builds the views first and then reads the extra, which decides
 * the title, whether the delete row shows and which fields are filled. Requests go through
 * ShopOrderPresenter, and their results come back to onModelLoaded. That method closes the screen
 * after a successful add, update or delete, and posts an AddressUpdateModel on the event bus after
 * any successful result. Region values picked in AddressPicker are held in province, city and
 * district and sent with the save.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.module.crowdfunding.model.AddShippingModel;
import com.milelia.gameplatform.module.crowdfunding.model.AddressData;
import com.milelia.gameplatform.module.crowdfunding.model.AddressUpdateModel;
import com.milelia.gameplatform.module.crowdfunding.model.DeleteAddressModel;
import com.milelia.gameplatform.module.crowdfunding.model.SetDefAddressModel;
import com.milelia.gameplatform.module.crowdfunding.model.UpdateShippingModel;
import com.milelia.gameplatform.view.AddressPicker;

import org.greenrobot.eventbus.EventBus;

public class AddShippingAddressActivity extends BaseActivity implements View.OnClickListener, AddressPicker.OnAddressSelectedListener {

    private TitleBar titleBar;
    private EditText consigneeEdit;
    private EditText phoneEdit;
    private TextView regionText;
    private EditText detailEdit;
    private Switch defaultSwitch;
    private LinearLayout regionLayout;
    private LinearLayout deleteLayout;
    /**
     * The address being edited, read from the intent in initData. Null means the screen adds a new
     * address, which decides both the save request and whether deletion is offered.
     */
    private AddressData address;
    private ShopOrderPresenter api;

    /**
     * Region as last bound from the address or chosen in the picker. These raw values, not the
     * text in regionText, are sent on save and used to preselect the picker. city stays null until
     * one of those happens, and the save check treats null as empty.
     */
    private String province;
    private String city;
    private String district;

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleBar.setRightTextViewVisibility(View.VISIBLE);
        titleBar.setRightTextResource(getString(R.string.save));
        titleBar.setRightTextColor(getResources().getColor(R.color.new_main_color));

        consigneeEdit = findViewById(R.id.et_name);
        phoneEdit = findViewById(R.id.et_phone);
        regionText = findViewById(R.id.tv_address_region);
        detailEdit = findViewById(R.id.et_detail_address);
        defaultSwitch = findViewById(R.id.switch_is_default_address);
        regionLayout = findViewById(R.id.ll_address_region);
        deleteLayout = findViewById(R.id.ll_del_address);

        regionLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        // Checks the fields in order and shows only the first failing message. Only the consignee
        // is trimmed; phone and detail go on as typed. province and district are not checked, only
        // city.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String consignee = consigneeEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString();
                String detail = detailEdit.getText().toString();

                if (TextUtils.isEmpty(consignee)) {
                    ToastUtil.show(R.string.consignee_not_null);
                } else if (!AppUtils.isMobileNumber(phone)) {
                    ToastUtil.show(getString(R.string.toast_need_correct_mobile));
                } else if (TextUtils.isEmpty(detail)) {
                    ToastUtil.show(R.string.address_not_null);
                } else if (TextUtils.isEmpty(city)) {
                    ToastUtil.show(R.string.city_not_null);
                } else if (address == null) {
                    api.saveAddress(consignee, phone, province, city, district, detail);
                } else {
                    api.updateAddress(address.id, consignee, phone, province, city, district, detail);
                }
            }
        });

        // Only a change to checked sends a request, and only while editing; unchecking sends
        // nothing. onModelLoaded turns the switch back off when the request fails.
        defaultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && address != null && api != null) {
                    api.setDefaultAddress(address.id);
                }
            }
        });
    }

    private void initData() {
        address = getIntent().getParcelableExtra("crowd_address");

        if (address == null) {
            titleBar.setTitle(getString(R.string.add_shipping_address));
            deleteLayout.setVisibility(View.GONE);
        } else {
            titleBar.setTitle(getString(R.string.edit_shipping_address));
            bindAddress();
            deleteLayout.setVisibility(View.VISIBLE);
        }

        // Created after the form is bound: the switch set inside bindAddress reaches its listener
        // while api is still null, which then sends nothing.
        api = new ShopOrderPresenter(this);
    }

    private void bindAddress() {
        consigneeEdit.setText(address.consignee);
        phoneEdit.setText(address.mobile);
        // The shown region joins parts with spaces and passes city through
        // AppUtils.getUniqueChars. The fields set below keep the raw values.
        String cityText = address.province + " " + AppUtils.getUniqueChars(address.city) + " " + address.district;
        regionText.setText(cityText);
        detailEdit.setText(address.address);

        boolean isDefaultAddress = address.is_default == 1;
        // An address that is already default can't be unchecked here because the switch stops
        // taking clicks. A non-default one can be switched on to make it default.
        if (isDefaultAddress) {
            defaultSwitch.setClickable(false);
        } else {
            defaultSwitch.setClickable(true);
        }
        defaultSwitch.setChecked(isDefaultAddress);

        province = address.province;
        city = address.city;
        district = address.district;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shipping_address);

        initViews();
        initData();
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // cd 0 marks success for every result type handled here.
        if (model.cd == 0) {
            if (model instanceof AddShippingModel || model instanceof UpdateShippingModel || model instanceof DeleteAddressModel) {
                finish();
            } else if (model instanceof SetDefAddressModel) {
                ToastUtil.show(model.msg);
            }

            // Posted after every successful result, including the ones that have just called
            // finish.
            EventBus.getDefault().post(new AddressUpdateModel());
        } else {
            ToastUtil.show(model.msg);
            if (model instanceof SetDefAddressModel) {
                // Undoes the check that started the request. The listener then sees false and
                // sends no further request.
                defaultSwitch.setChecked(false);
            }
        }
    }

    @Override
    public void onAddressSelected(String province, String city, String district) {
        // The fields keep the names exactly as picked, and only the parameters are blanked below.
        // So the generic names still go out on save and back into the picker.
        this.province = province;
        this.city = city;
        this.district = district;

        // generic region names are not shown
        if (city.equals("省直辖县级行政区划")) {
            city = "";
        }
        if (district.equals("市辖区")) {
            district = "";
        }

        // Unlike bindAddress, the parts are joined without spaces. With a blanked city, for
        // example, the province is followed directly by the district.
        String address = province + AppUtils.getUniqueChars(city) + district;
        regionText.setText(address);
    }

    @Override
    public void onClick(View v) {

        // Returns early whenever AppUtils.isFastClick returns true, so quick repeat taps open no
        // second picker and send no second delete.
        if (AppUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_address_region: {
                // Closes the keyboard, then opens the picker starting from the current region, so
                // an edit preselects the stored one.
                hideKeyboard();
                new AddressPicker(this, province, city, district).setListener(this);
                break;
            }
            case R.id.ll_del_address: {
                // address is non-null here because the delete row is made visible only when an
                // address was passed in.
                api.deleteAddress(address.id);
                break;
            }
            default:
                break;
        }
    }
}
