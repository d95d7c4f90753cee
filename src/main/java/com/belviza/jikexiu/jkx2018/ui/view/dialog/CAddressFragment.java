/*
 * Bottom dialog for choosing an address in three levels: province, then city, then district. A
 * horizontal list, mHorList, holds the chain chosen so far plus a 请选择 placeholder, and a vertical
 * list shows the options for the level in focus. Picking an option rebuilds the chain and fetches
 * the next level through loadCity or loadDist. Picking a district closes the dialog and passes the
 * chain and its space-joined names to OnItemClick. Tapping a chain entry reopens that level from
 * the cached list or fetches it again. setAddressStr must run before the view is created if the
 * dialog is to start from an earlier choice.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.address.AddressHAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.address.AddressVAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.address.AddressEntity;
import com.belviza.jikexiu.jkx2018.ui.model.address.ProvinceEntity;
import com.belviza.jikexiu.jkx2018.utils.LoadingDialog;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 */
public class CAddressFragment extends JDialogFragment {
    private int mStyle;
    private int mTheme;
    private TextView mTvColse;
    private RecyclerView mRecycleHor;  //选中的地址
    private RecyclerView mRecycleVer; //地址选择
    private AddressHAdapter mHAdapter;
    private AddressVAdapter mVAdapter;
    private OnItemClick onItemClick;
    /**
     * Name to pre-check when a level's options load; it comes from the tapped chain entry or from
     * the prefilled district.
     */
    private String checkName = "";

    /**
     * Chain shown in the horizontal list, one entry per chosen level (typeId 0, 1 or 2), plus one
     * 请选择 placeholder while the chain is incomplete.
     */
    private List<AddressEntity> mHorList;
    /**
     * Last loaded options for each level. Each loader call replaces its list, and a tapped chain
     * entry reuses it. Each stays null until its first load.
     */
    private List<AddressEntity> mProvinceList;
    private List<AddressEntity> mCityList;
    private List<AddressEntity> mDistList;
    private Context mContext;
    /**
     * Prefilled chain from setAddressStr, read once by init.
     */
    List<AddressEntity> oldList;
    private View mContentView;

    /**
     * Style and theme travel in the arguments so that onCreate reads them back, including after
     * the fragment is recreated.
     */
    public static CAddressFragment newInstance(int style, int theme){
        CAddressFragment frag = new CAddressFragment();
        Bundle args = new Bundle();
        args.putInt("style", style);
        args.putInt("theme", theme);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Clears every entry's check flag so init can mark only the district. A null or empty list
     * makes the dialog start at the province level. Call this before the view is created, because
     * init reads oldList only once.
     */
    public void setAddressStr(List<AddressEntity> oldList){
        if(oldList!=null&&oldList.size()>0){
           for (AddressEntity entity:oldList){
               entity.isCheck=false;
           }
        }
        this.oldList=oldList;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        mContext=getContext();
        // Sizes the window: full width, 400 dp tall, pinned to the bottom, with a transparent
        // window background.
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            Window window = dialog.getWindow();
            if (window != null)
            {
                window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        SizeUtils.dp2px(400)
                );
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance;
        // otherwise these reads throw.
        mStyle = getArguments().getInt("style");
        mTheme = getArguments().getInt("theme");
        setStyle(mStyle, mTheme);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. init reads every view through mContentView, so mContentView
        // must be assigned first.
        mContentView = inflater.inflate(R.layout.diaglog_change_address, null);
        init();
        return mContentView;
    }

    private void init() {
        mTvColse = mContentView.findViewById(R.id.cancel);
        // The close button dismisses without calling onItemClick.
        mTvColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRecycleHor = mContentView.findViewById(R.id.recycle_address_change);
        mRecycleVer = mContentView.findViewById(R.id.recycle_address);

        //横向选择地址
        mHAdapter = new AddressHAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleHor.setLayoutManager(manager);
        mRecycleHor.setAdapter(mHAdapter);

        //纵向选择地址
        mVAdapter = new AddressVAdapter();
        mRecycleVer.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleVer.setAdapter(mVAdapter);

        //设置横向地址数据
        if(oldList!=null&&oldList.size()>0){
            // The prefill path expects at least three entries: index 0 province, 1 city, 2
            // district. The district is marked checked and its name becomes checkName, so it shows
            // checked once the districts for the city at index 1 load. mHorList is a new list but
            // shares its entry objects with oldList, and it holds no placeholder here.
            oldList.get(2).isCheck=true;
            mHorList=new ArrayList<>();
            mHorList.addAll(oldList);
            mHAdapter.setNewData(mHorList);
            checkName=mHorList.get(2).name;
            loadDist(mHorList.get(1).id);
        }else{
            // Fresh start: fetch provinces and show one checked placeholder as the whole chain.
            loadProvince();
            AddressEntity addressVo = new AddressEntity();
            addressVo.name = "请选择";
            addressVo.isCheck = true;
            mHorList = new ArrayList<>();
            mHorList.add(addressVo);
            mHAdapter.setNewData(mHorList);
        }

        //横向地址点击事件
        mHAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<AddressEntity>list= adapter.getData();
                AddressEntity addressVo = list.get(position);
                // A placeholder's level is its position. In [Guangdong, 请选择], tapping position 1
                // gives level 1, the city level. Real entries carry their own typeId.
                int typeId = "请选择".equals(addressVo.name) ? position : addressVo.typeId;

                checkName=addressVo.name;
                //设置选中的地址
                for (int i = 0; i < mHorList.size(); i++) {
                    if(i==position) {
                        mHorList.get(i).isCheck = true;
                    }else{
                        mHorList.get(i).isCheck=false;
                    }
                }
                mHAdapter.setNewData(mHorList);

                //设置地址数据
                if(typeId==0) {
                    if (mProvinceList != null) {
                        mVAdapter.setNewData(mProvinceList);
                    } else {
                        loadProvince();
                    }
                }else if(typeId==1){
                    if(mCityList!=null){
                        mVAdapter.setNewData(mCityList);
                    }else{
                        loadCity(mHorList.get(0).id);
                    }
                }else if(typeId==2){
                    if(mDistList!=null){
                        mVAdapter.setNewData(mDistList);
                    }else{
                        loadDist(mHorList.get(1).id);
                    }
                }
            }
        });

        //纵向地址点击事件
        mVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    List<AddressEntity> list = (List<AddressEntity>) adapter.getData();
                    // Unchecks every option and checks the tapped one. Its typeId is the level
                    // being chosen.
                    for(AddressEntity addressEntity:list){
                        addressEntity.isCheck=false;
                    }
                    AddressEntity addressVo = list.get(position);
                    int type = addressVo.typeId;
                    addressVo.isCheck=true;

                    List<AddressEntity> mHorListNew=new ArrayList<>();
                    // Counts placeholders. A full chain (for example the three prefilled entries)
                    // gets one appended so the filter below always keeps a tail entry.
                    int size=0;
                    for(int i=0;i<mHorList.size();i++){
                        if("请选择".equals(mHorList.get(i).name)){
                            size++;
                        }
                    }
                    if(size==0){
                        AddressEntity entity = new AddressEntity();
                        entity.name = "请选择";
                        entity.isCheck=true;
                        mHorList.add(entity);
                    }
                    // Keeps the entries of levels above the tapped one, plus the placeholder,
                    // which is checked. The tapped level and deeper levels are dropped. Example:
                    // from [P, C, 请选择], choosing a province leaves [请选择], and choosing a city
                    // leaves [P, 请选择].
                    for(int k=0;k<mHorList.size();k++){
                        AddressEntity mAddressEntity=mHorList.get(k);
                        int type_h=mAddressEntity.typeId;
                        if("请选择".equals(mAddressEntity.name)){
                            mAddressEntity.isCheck=true;
                        }
                        if((type<=type_h)){
                            if(!("请选择".equals(mAddressEntity.name))){
                                continue;
                            }
                        }
                        mHorListNew.add(mAddressEntity);
                    }

                    mHorList.clear();
                    mHorList.addAll(mHorListNew);

                    // A copy is inserted at index = level, which pushes the placeholder to the
                    // end: [P, 请选择] plus city C gives [P, C, 请选择]. This relies on the kept entries
                    // numbering exactly type.
                    AddressEntity entity = new AddressEntity();
                    entity.name = addressVo.name;
                    entity.id = addressVo.id;
                    entity.typeId = addressVo.typeId;
                    mHorList.add(type, entity);

                    mHAdapter.setNewData(mHorList);
                    // A province choice loads its cities, a city choice loads its districts, and a
                    // district choice finishes.
                    if (type == 0) {
                       loadCity(addressVo.id);
                    } else if (type == 1) {
                       loadDist(addressVo.id);
                    } else if (type == 2) {
                        dismiss();
                        StringBuffer stringBuffer=new StringBuffer();
                        // Removes the last entry, the placeholder, then joins the names with
                        // single spaces: [P, C, D] gives "P C D". The callback gets the trimmed
                        // chain with type code 0.
                        mHorList.remove(mHorList.size()-1);
                        for(int l=0;l<mHorList.size();l++){
                            if(l==(mHorList.size()-1)) {
                                stringBuffer.append(mHorList.get(l).name);
                            }else{
                                stringBuffer.append(mHorList.get(l).name+" ");
                            }
                        }
                        if(onItemClick!=null)
                        onItemClick.onItemClick(mHorList,stringBuffer.toString(),0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * 加载省份数据
     */
    private void loadProvince(){
        // The loading dialog shown here is closed in onNext or onError.
        LoadingDialog.getInstance().show(getActivity());
        JKX_API.getInstance().getProvince(new Observer<ProvinceEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ProvinceEntity provinceEntity) {
                try {
                    LoadingDialog.getInstance().close();
                    ProvinceEntity entity = provinceEntity;
                    // The list is rebuilt on every response. A null or empty response shows an
                    // empty list. Each entry is tagged typeId 0, and the one whose name equals
                    // checkName is pre-checked.
                    mProvinceList = new ArrayList<>();
                    if(entity==null||entity.data==null||entity.data.provinceList==null||entity.data.provinceList.size()<=0){

                    }else{
                        List<ProvinceEntity.DataBean.ProvinceListBean> list = entity.data.provinceList;
                        for (int i = 0; i < list.size(); i++) {
                            ProvinceEntity.DataBean.ProvinceListBean vs = list.get(i);
                            AddressEntity vo = new AddressEntity();
                            if(vs.name.equals(checkName))
                            vo.isCheck = true;
                            vo.typeId = 0;
                            vo.id=vs.id;
                            vo.code=vs.code;
                            vo.name=vs.name;
                            vo.regionCode=vs.regionCode;
                            vo.letter=vs.letter;
                            mProvinceList.add(vo);

                        }
                    }
                    mVAdapter.setNewData(mProvinceList);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    LoadingDialog.getInstance().close();
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * 加载市
     */
    private void loadCity(int id){
        // Same flow as loadProvince, but it fetches by province id, reads cityList and tags
        // entries typeId 1.
        LoadingDialog.getInstance().show(getActivity());
        JKX_API.getInstance().getCity(id,new Observer<ProvinceEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ProvinceEntity provinceEntity) {
                try {
                    LoadingDialog.getInstance().close();
                    ProvinceEntity entity = provinceEntity;
                    mCityList = new ArrayList<>();
                    if(entity==null||entity.data==null||entity.data.cityList==null||entity.data.cityList.size()<=0){
                    }else {
                        List<ProvinceEntity.DataBean.ProvinceListBean> list = entity.data.cityList;
                        for (int i = 0; i < list.size(); i++) {
                            ProvinceEntity.DataBean.ProvinceListBean vs = list.get(i);
                            AddressEntity vo = new AddressEntity();
                            vo.typeId = 1;
                            if(vs.name.equals(checkName))
                            vo.isCheck = true;
                            vo.id=vs.id;
                            vo.code=vs.code;
                            vo.name=vs.name;
                            vo.regionCode=vs.regionCode;
                            vo.letter=vs.letter;
                            mCityList.add(vo);
                        }
                    }
                    mVAdapter.setNewData(mCityList);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    LoadingDialog.getInstance().close();
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }

        });

    }

    /**
     * 加载区
     */
    private void loadDist(int id){
        // Same flow as loadProvince, but it fetches by city id, reads distList and tags entries
        // typeId 2.
        LoadingDialog.getInstance().show(getActivity());
        JKX_API.getInstance().getDist(id, new Observer<ProvinceEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ProvinceEntity provinceEntity) {
                try {
                    LoadingDialog.getInstance().close();
                    ProvinceEntity entity = provinceEntity;
                    mDistList = new ArrayList<>();
                    if(entity==null||entity.data==null||entity.data.distList==null||entity.data.distList.size()<=0){
                    }else {
                        List<ProvinceEntity.DataBean.ProvinceListBean> list = entity.data.distList;
                        for (int i = 0; i < list.size(); i++) {
                            ProvinceEntity.DataBean.ProvinceListBean vs = list.get(i);
                            AddressEntity vo = new AddressEntity();
                            vo.typeId = 2;
                            if(vs.name.equals(checkName))
                            vo.isCheck = true;
                            vo.id=vs.id;
                            vo.code=vs.code;
                            vo.name=vs.name;
                            vo.regionCode=vs.regionCode;
                            vo.letter=vs.letter;
                            mDistList.add(vo);
                        }
                    }
                    mVAdapter.setNewData(mDistList);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    LoadingDialog.getInstance().close();
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Receives the chosen chain without the placeholder, the names joined by spaces, and a type
     * code; the shown caller passes 0.
     */
    public interface OnItemClick {
        void onItemClick(List<AddressEntity> mHorList,String addressInfo,int mType);
    }
}
