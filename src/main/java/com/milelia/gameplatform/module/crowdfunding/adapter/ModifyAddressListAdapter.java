/*
 * Binds selectable address rows showing consignee, mobile and a one-line address, with a choose
 * flag picking the selected or default icon.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.crowdfunding.holder.AddressViewHolder;
import com.milelia.gameplatform.module.crowdfunding.model.AddressData;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.List;

public class ModifyAddressListAdapter extends BaseAdapter<AddressData, AddressViewHolder> {



    public ModifyAddressListAdapter(List<AddressData> dataList) {
        super(dataList);
    }

    @Override
    public AddressViewHolder createDelegate(int viewType) {
        return new AddressViewHolder();
    }

    @Override
    public void bindItem(AddressViewHolder holder, AddressData item, int position) {
        holder.tvName.setText(item.consignee);
        holder.tvTel.setText(item.mobile);
        // Province, the getUniqueChars form of city, district and street address are joined with
        // single spaces; only the city goes through that helper.
        String address = item.province + " " + AppUtils.getUniqueChars(item.city) + " " + item.district + " " + item.address;
        holder.tvAddress.setText(address);
        if (item.choose){
            holder.ivImg.setImageResource(R.drawable.ic_choose);
        }else {
            holder.ivImg.setImageResource(R.drawable.ic_choose_def);
        }
    }
}
