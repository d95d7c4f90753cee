/*
 * Sends one call record to the server through JKX_API and, depending on the reply, keeps a local
 * copy of it. The caller's map is logged and posted as is, and the observer reads the reply as a
 * submitCallInfoModel. When the code is "0" and the reply reports no contact, the stored call for
 * the same orderId is removed. A new MobleEntity is then built from the map plus the server id and
 * inserted through GreenDaoUtils. Any other code, or a failed request, only shows a short toast.
 */
package com.belviza.jikexiu.jkx2018.utils.date;

import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.tools.gen.MobleEntity;
import com.belviza.jikexiu.jkx2018.ui.model.submitCallInfoModel;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class CallUtils {
    public static void submitCallInfo(HashMap<String ,Object> param){
        LogUtils.e(param);
        JKX_API.getInstance().submitCallInfo(param, new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    LogUtils.e("-----",o);
                    // The cast assumes the API emits a submitCallInfoModel; any other type throws
                    // ClassCastException here.
                    submitCallInfoModel model=(submitCallInfoModel) o;
                    if(model.getCode().equals("0")){

                        if(!model.getData().isHasContact()){
                            // Copying into a new map leaves the caller's map unchanged while the
                            // server-assigned id is added under "id".
                            HashMap<String ,Object> mp=new HashMap<>();
                            mp.putAll(param);
                            mp.put("id",model.getData().getId());
                            // The delete runs before the entity is built and is not undone if a
                            // later step inside the try below throws.
                            GreenDaoUtils.getInstance().delCall(mp.get("orderId").toString());

                            try {
                                MobleEntity mobileEntity = new MobleEntity();
                                if (mobileEntity != null) {
                                    mobileEntity.setOrderId(mp.get("orderId").toString());
                                    mobileEntity.setTime(System.currentTimeMillis());
                                    mobileEntity.setCallDialendTime(mp.get("callDialendTime").toString());
                                    // callStatus, id and callTime must hold integer text; a
                                    // missing key or a non-numeric value throws, and the outer
                                    // catch skips the insert.
                                    mobileEntity.setCallStatus(Integer.parseInt(mp.get("callStatus").toString()));
                                    mobileEntity.setCallStartTime(mp.get("callStartTime").toString());
                                    mobileEntity.setMobile(mp.get("mobile").toString());
                                    mobileEntity.setId(Integer.parseInt(mp.get("id").toString()));
                                    mobileEntity.setCallTime(Integer.parseInt(mp.get("callTime").toString()));
                                    mobileEntity.setCallDialTime(mp.get("callDialTime").toString());
                                    // Coordinates are optional: a missing or non-numeric latitude
                                    // or longitude stores both as 0 rather than dropping the
                                    // record.
                                    try {
                                        mobileEntity.setLatitude(Double.parseDouble(mp.get("latitude").toString()));
                                        mobileEntity.setLongitude(Double.parseDouble(mp.get("longitude").toString()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mobileEntity.setLatitude(0);
                                        mobileEntity.setLongitude(0);
                                    }
                                    mobileEntity.setUpload(false);
                                    GreenDaoUtils.getInstance().insertContact(mobileEntity);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }else{
                        // Codes other than "0" show the server's msg text as given.
                        ToastUtil.showShort(model.getMsg());
                    }

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.showShort("网络请求失败");
                    LogUtils.e("网络请求失败");
                }

                @Override
                public void onComplete() {

                }
            });
    }
}
