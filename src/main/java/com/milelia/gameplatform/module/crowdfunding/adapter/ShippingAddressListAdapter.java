/*
 * Binds AddressData entries into ShippingAddressItem rows and sends taps to one
 * AddressActionListener. Each row shows the consignee, the phone, an address line joined with
 * spaces and a default tag. The listener is stored by setAddressActionListener and read only when
 * a tap fires, so it has to be set before rows can be tapped.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.crowdfunding.holder.ShippingAddressItem;
import com.milelia.gameplatform.module.crowdfunding.model.AddressData;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.List;

public class ShippingAddressListAdapter extends BaseAdapter<AddressData, ShippingAddressItem> {

    private AddressActionListener listener;

    public ShippingAddressListAdapter(List<AddressData> dataList) {
        super(dataList);
    }

    @Override
    public ShippingAddressItem createDelegate(int viewtype) {
        return new ShippingAddressItem();
    }

    @Override
    public void bindItem(ShippingAddressItem delegate, AddressData bean, int position) {
        // Views are filled from the bean on every bind, so a recycled holder never keeps text from
        // the row it showed before.
        delegate.nameView.setText(bean.consignee);
        delegate.telView.setText(bean.mobile);
        // Only city goes through AppUtils.getUniqueChars. Province, district and street are used
        // as they are. Java string concatenation turns a null field into the text "null", for
        // example "P null D street".
        String address = bean.province + " " + AppUtils.getUniqueChars(bean.city) + " " + bean.district + " " + bean.address;
        delegate.addressView.setText(address);
        // Only is_default equal to 1 shows the tag. INVISIBLE, unlike GONE, keeps the tag's layout
        // space, so the row layout does not shift between default and other rows.
        if (bean.is_default == 1) {
            delegate.defaultTagView.setVisibility(View.VISIBLE);
        } else {
            delegate.defaultTagView.setVisibility(View.INVISIBLE);
        }

        // The click listeners are replaced on each bind. A recycled holder then reports the
        // position and bean of the row it now shows, not an earlier one.
        delegate.enterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEditClick(position, bean);
            }
        });

        // The tap on the whole container goes to onItemClick.
        delegate.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position, bean);
            }
        });
    }

    public void setAddressActionListener(AddressActionListener listener) {
        this.listener = listener;
    }

    public interface AddressActionListener {
        void onEditClick(int position, AddressData bean);

        void onItemClick(int position, AddressData bean);
    }
}
