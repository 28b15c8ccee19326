/*
 * Lists discussion categories to choose where to publish, with an icon, name and intro per row. A
 * check icon shows only on the row at selectedIndex, which starts at -1, so at first no row is
 * marked. setSelectedIndex only stores the index, so the caller must refresh the list for the
 * check to move.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.discuss.adapter.PublishTypeHolder;
import com.milelia.gameplatform.module.circle.model.DiscussCategoryModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class PublishTypeAdapter extends BaseAdapter<DiscussCategoryModel.DataBean, PublishTypeHolder> {
   private int selectedIndex = -1;

   public PublishTypeAdapter(List<DiscussCategoryModel.DataBean> dataBeanList) {
      super(dataBeanList);
   }

   @Override
   public PublishTypeHolder createDelegate(int viewType) {
      return new PublishTypeHolder();
   }

   @Override
   public void bindItem(PublishTypeHolder holder, DiscussCategoryModel.DataBean model, int position) {
      // Loads the icon with rounded corners of 10 and falls back to img_default.
      ImageLoader.loadRoundedImageWithFallback(context, model.icon, holder.typeIcon,
          10, R.drawable.img_default);
      holder.typeName.setText(model.name);
      holder.intro.setText(model.intro);
      if (selectedIndex == position) {
         holder.chooseIcon.setVisibility(View.VISIBLE);
      } else {
         holder.chooseIcon.setVisibility(View.GONE);
      }
   }

   public void setSelectedIndex(int selectedIndex) {
      this.selectedIndex = selectedIndex;
   }
}
