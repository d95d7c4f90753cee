/*
 * Binds each repair-solution group as a header with an icon-font glyph, a title and an expand
 * arrow, above a nested OfferingSonAdapter list of its malfunctions. The item's isOpen flag sets
 * both the nested list's visibility and the arrow direction, so changing it and binding the row
 * again expands or collapses the group. Only the last row shows the bottom view. All binding runs
 * inside one try block, so an exception is logged and the row is left partly bound.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.price;

import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.price.OffEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class OfferingAdapter extends BaseQuickAdapter<OffEntity.DataBean.SoluListBean, BaseViewHolder> {

    public OfferingAdapter() {
        super(R.layout.adapter_offering);
    }

    @Override
    protected void convert(BaseViewHolder helper, OffEntity.DataBean.SoluListBean item) {
      try{
          View bottom = helper.getView(R.id.adapter_off_bottom);
          RecyclerView recyclerView = helper.getView(R.id.adapter_offer_recycle);
          ImageView arrow = helper.getView(R.id.adapter_off_arrow);
          TextView title = helper.getView(R.id.adapter_off_title);
          TextView image = helper.getView(R.id.adapter_off_tv);

          // The font is loaded from assets on every bind. The glyph strings set below only render
          // as icons in this typeface.
          Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(),"iconfont/iconfont.ttf");
          image.setTypeface(fontFace);
          String name = item.parentMalfunctionName;
          // Keywords are tested in order and the first match wins; a name holding both the screen
          // and the mainboard keyword gets the screen glyph. A name with no keyword gets the same
          // glyph as the key case, and a blank name leaves the glyph text as it was.
          if(StringUtils.isNotBlank(item.parentMalfunctionName)){
              if (name.contains("屏幕")){
                  image.setText(R.string.icon_phone_screen);
              }else if (name.contains("电池电源")){
                  image.setText(R.string.icon_phone_battery);
              }else if (name.contains("内存升级")){
                  image.setText(R.string.icon_phone_nc);
              }else if (name.contains("信号")){
                  image.setText(R.string.icon_phone_signal);
              }else if (name.contains("摄像头")){
                  image.setText(R.string.icon_phone_camera);
              }else if (name.contains("声音")){
                  image.setText(R.string.icon_phone_sound);
              }else if (name.contains("按键")){
                  image.setText(R.string.icon_phone_key);
              }else if (name.contains("外壳")){
                  image.setText(R.string.icon_phone_shell);
              }else if (name.contains("主板")){
                  image.setText(R.string.icon_phone_main);
              }else if (name.contains("感应")){
                  image.setText(R.string.icon_phone_gy);
              }else if (name.contains("开关机")){
                  image.setText(R.string.icon_phone_openclose);
              }else if (name.contains("电子烟")){
                  image.setText(R.string.icon_phone_smoke);
              }else if (name.contains("保养")){
                  image.setText(R.string.icon_phone_skin);
              }else {
                  image.setText(R.string.icon_phone_key);
              }
          }
          List<OffEntity.DataBean.SoluListBean.MalfunctionsBean> list = item.malfunctions;
          title.setText(item.parentMalfunctionName);

          // With a null or empty list, the nested list is hidden.
          if (list!=null&&list.size()>0){
              // A new nested adapter is made on each bind, filled with this item's malfunctions.
              recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
              OfferingSonAdapter adapter = new OfferingSonAdapter();
              recyclerView.setAdapter(adapter);
              adapter.setNewData(list);
              if (item.isOpen){
                  recyclerView.setVisibility(View.VISIBLE);
              }else {
                  recyclerView.setVisibility(View.GONE);
              }
          }else {
              recyclerView.setVisibility(View.GONE);
          }

          if (item.isOpen){
              arrow.setBackgroundResource(R.drawable.icon_up);
          }else {
              arrow.setBackgroundResource(R.drawable.icon_down);
          }

          // Shows the bottom view only at the last index of the data: with 5 items, only position
          // 4 shows it.
          if(helper.getPosition() == getData().size()-1){
              bottom.setVisibility(View.VISIBLE);
          }else {
              bottom.setVisibility(View.GONE);
          }


      }catch (Exception e){
          // Any failure during binding is only printed; no error reaches the caller.
          e.printStackTrace();
      }

    }


}
