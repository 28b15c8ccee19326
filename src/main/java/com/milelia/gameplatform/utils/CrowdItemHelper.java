package com.milelia.gameplatform.utils;

import android.view.View;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdItemData;

/**
 * Fills the part of a project card that does not depend on the status: the title and the
 * company name, which is shown only when showCompany is true.
 */
public class CrowdItemHelper {

    public static void bindItem(View itemLayout, CrowdItemData data, boolean showCompany) {
        TextView titleText = (TextView) itemLayout.findViewById(R.id.tv_title);
        titleText.setText(data.title);
        TextView companyText = (TextView) itemLayout.findViewById(R.id.tv_company);
        if (showCompany) {
            companyText.setText(data.company_name);
            companyText.setVisibility(View.VISIBLE);
        } else {
            companyText.setVisibility(View.GONE);
        }
    }
}
