/*
 * Static helpers for the insurance ("safe") order screens, in three groups: full-screen
 * image-viewer dialogs, builders for the row lists the order form and detail adapters show, and a
 * network step that fills those rows. getListSafeData and getListSafeDetailData turn the string
 * arrays below into SafeEntity rows, and each row's type is chosen from its title.
 * initSafeDeatilAdapter expects a list built by getListSafeDetailData, because it finds rows by
 * their titles and inserts service rows at index 1. loadSafeImgData zips two API calls into one
 * list of rule sections with their files. The two openCountDown variants drive a one-second
 * countdown on the Android main thread.
 */
package com.belviza.jikexiu.jkx2018.constant;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.safe.SafeDAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeDResultEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeFileEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeFileSoEntity;
import com.belviza.jikexiu.jkx2018.ui.view.MipmapBannerImageLoad;
import com.belviza.jikexiu.jkx2018.ui.view.PopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.SafeBannerImageLoad;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.BannerViewPagerTwo;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.belviza.jikexiu.jkx2018.utils.loader.LoaderFactory;
import com.belviza.jikexiu.jkx2018.utils.loader.Options;
import com.jikexiu.android.engineer.R;
import com.ocnyang.pagetransformerhelp.BannerItemBean;
import com.ocnyang.pagetransformerhelp.ImageLoaderInterface;
import com.ocnyang.pagetransformerhelp.transformer.ParallaxTransformer;
import com.youth.banner.Banner;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SafeDataUtils {

    /**
     * Row template for getListSafeData, read in order, so the order here is the order of the rows
     * on screen. All 17 entries become rows. Each "1" becomes a type-1 row with an empty title,
     * and every other entry becomes a row titled with that string.
     */
    public static String[] safeServiceStr = {"1", "保障设备", "设备IMEI",
            "1", "选择服务", "保额-期限-费用",
            "1", "身份证号", "真实姓名", "客户手机", "短信确认码",
            "所在地区",
            "1", "pic", "1", "备注（可不填）",
            "1"};
    /**
     * Row template for getListSafeDetailData. initSafeDeatilAdapter finds the "top", "合计", "图片信息"
     * and "bottom" rows by these exact titles, so renaming an entry here breaks that matching.
     */
    public static String[] safeDetailStr = {"top", "合计", "1",
            "图片信息",
            "1", "bottom", "1"};

    /**
     * Shows the images in a Banner inside a PopupDialog, using SafeBannerImageLoad with auto-play
     * turned off. The cross icon dismisses the dialog.
     */
    public static void openImgBannerDialog(final BaseActivity activity, List<String> imgs, int postion) {
        final PopupDialog dialog = new PopupDialog(activity, R.layout.dialog_banner, true);
        Banner mBannerDialogImage = (Banner) dialog.findViewById(R.id.mBannerDialogImage);
        mBannerDialogImage.setImageLoader(new SafeBannerImageLoad());
        mBannerDialogImage.setImages(imgs);
        mBannerDialogImage.isAutoPlay(false);
        mBannerDialogImage.start();
        ImageView mIvDialogBannerCross = (ImageView) dialog.findViewById(R.id.mIvDialogBannerCross);
        mIvDialogBannerCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Wraps each URL in a BannerItemBean with an empty title and shows them in a
     * BannerViewPagerTwo dialog. imgs is iterated before its null check, so a null list fails at
     * the for loop.
     */
    public static void openImgBannerDialog3(final Context activity, List<String> imgs, int postion) {
        List<BannerItemBean> bannerList = new ArrayList<>();
        for (String img : imgs) {
            BannerItemBean banner = new BannerItemBean(img, "");
            bannerList.add(banner);
        }
        final PopupDialog dialog = new PopupDialog(activity, R.layout.dialog_banner_viewpager, true);
        final BannerViewPagerTwo mBannerDialogImage = (BannerViewPagerTwo) dialog.findViewById(R.id.viewpager);
        // Swiping is enabled only when there are at least two images. A single image stays fixed.
        boolean check = imgs != null && imgs.size() > 1;
        // postion is one-based, so the pager opens on index postion - 1. For example, postion 3
        // opens the third image (index 2). Each page loads its path through LoaderFactory, with
        // icon_super_defict used for both drawable slots of Options and full caching.
        mBannerDialogImage.setData(bannerList, new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Options options = new Options(R.drawable.icon_super_defict, R.drawable.icon_super_defict, Options.CACHE_ALL);
                LoaderFactory.getLoader().loadNet(imageView, path.toString(), options);
            }
        }, postion - 1)
                .setPageTransformer(new ParallaxTransformer())
                .setAutoPlay(false)
                .setScrollable(check)
                .setOnBannerItemClickListener(new BannerViewPagerTwo.OnBannerItemClickListener() {
                    @Override
                    public void OnClickLister(View v, int pos) {
                    }
                }).setHaveTitle(true);
        ImageView mIvDialogBannerCross = (ImageView) dialog.findViewById(R.id.mIvDialogBannerCross);
        mIvDialogBannerCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Builds the same pager dialog as the Context overload of openImgBannerDialog3, but takes a
     * BaseActivity. The same rules apply: the start index is postion - 1, and swiping needs more
     * than one image.
     */
    public static void openImgBannerDialog2(final BaseActivity activity, List<String> imgs, int postion) {
        List<BannerItemBean> bannerList = new ArrayList<>();
        for (String img : imgs) {
            BannerItemBean banner = new BannerItemBean(img, "");
            bannerList.add(banner);
        }
        final PopupDialog dialog = new PopupDialog(activity, R.layout.dialog_banner_viewpager, true);
        BannerViewPagerTwo mBannerDialogImage = (BannerViewPagerTwo) dialog.findViewById(R.id.viewpager);
        boolean check = imgs != null && imgs.size() > 1;
        mBannerDialogImage.setData(bannerList, new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Options options = new Options(R.drawable.icon_super_defict, R.drawable.icon_super_defict, Options.CACHE_ALL);
                LoaderFactory.getLoader().loadNet(imageView, path.toString(), options);
            }
        }, postion - 1)
                .setPageTransformer(new ParallaxTransformer())
                .setAutoPlay(false)
                .setScrollable(check)
                .setOnBannerItemClickListener(new BannerViewPagerTwo.OnBannerItemClickListener() {
                    @Override
                    public void OnClickLister(View v, int pos) {
                    }
                }).setHaveTitle(true);
        ImageView mIvDialogBannerCross = (ImageView) dialog.findViewById(R.id.mIvDialogBannerCross);
        mIvDialogBannerCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * This overload is told apart from the Context one by its two parameters. It shows a plain
     * Banner of arbitrary image objects loaded by MipmapBannerImageLoad, with the indicator
     * centred.
     */
    public static void openImgBannerDialog3(final BaseActivity activity, List<Object> imgs) {
        final PopupDialog dialog = new PopupDialog(activity, R.layout.dialog_banner_viewpager2, true);
        Banner mBannerDialogImage = (Banner) dialog.findViewById(R.id.banner);
        mBannerDialogImage.setImageLoader(new MipmapBannerImageLoad());
        mBannerDialogImage.setImages(imgs);
        mBannerDialogImage.setIndicatorGravity(Banner.INDICATOR_CENTER);
        // Sets 5000 ms as the interval between automatic page changes.
        mBannerDialogImage.setDelayTime(5000);
        mBannerDialogImage.start();
        ImageView mIvDialogBannerCross = (ImageView) dialog.findViewById(R.id.mIvDialogBannerCross);
        mIvDialogBannerCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Builds one SafeEntity per entry of safeServiceStr, in array order, so the returned list
     * always has as many rows as the array. The switch maps each title to an item type and, for
     * the input fields, a hint. Types here: 1 for "1", 2 for both device rows, 4 for service
     * choice, 3 for amount-term-fee, 6 for the four text inputs, 5 for region, 7 for "pic" and 8
     * for the remark.
     */
    public static List<SafeEntity> getListSafeData() {
        List<SafeEntity> dataList = new ArrayList<>();
        for (String s : safeServiceStr) {
            SafeEntity data = new SafeEntity();
            String title;
            String hint = "";
            // The type defaults to 1 and the hint to "". Any string not listed in the switch
            // therefore ends up as a type-1 row with an empty title.
            int itemType = 1;
            switch (s) {
                case "1":// 2 上传图片 1 常规，3 option 4 服务 5 默认 6 输入 7 图片 8 备注
                    title = "";
                    itemType = 1;
                    break;
                case "保障设备":
                    title = s;
                    itemType = 2;
                    break;
                case "设备IMEI":
                    title = s;
                    itemType = 2;
                    break;
                case "选择服务":
                    title = s;
                    itemType = 4;
                    break;
                case "保额-期限-费用":
                    title = s;
                    itemType = 3;
                    break;
                case "身份证号":
                    title = s;
                    hint = "输入或者扫描识别";
                    itemType = 6;
                    break;
                case "真实姓名":
                    title = s;
                    hint = "客户真实姓名";
                    itemType = 6;
                    break;
                case "客户手机":
                    title = s;
                    hint = "客户手机号";
                    itemType = 6;
                    break;
                case "短信确认码":
                    title = s;
                    hint = "输入客户提供的确认码";
                    itemType = 6;
                    break;
                case "所在地区":
                    title = s;
                    hint = "";
                    itemType = 5;
                    break;
                case "pic":
                    title = s;
                    hint = "";
                    itemType = 7;
                    break;
                case "备注（可不填）":
                    title = s;
                    hint = "";
                    itemType = 8;
                    break;
                default:
                    title = "";
                    itemType = 1;
                    break;
            }
            // The assignments are made after the switch so that every branch, including default,
            // produces a fully populated entity.
            data.itemTYpe = itemType;
            data.hint = hint;
            data.title = title;

            dataList.add(data);
        }
        return dataList;
    }


    /**
     * Builds the detail-page skeleton from safeDetailStr. Only the "bottom" row gets
     * commonEntityList. That list holds ten name/value pairs with empty values, which
     * initSafeDeatilAdapter fills in later. A new list is created on each call, so separate detail
     * screens never share the pairs.
     */
    public static List<SafeEntity> getListSafeDetailData() {
        //单独 bottom 特殊处理 所有数据
        List<SafeEntity.CommonEntity> commonEntityList = new ArrayList<>();
        commonEntityList.add(new SafeEntity.CommonEntity("客户姓名", "", 1));
        commonEntityList.add(new SafeEntity.CommonEntity("手机号码", "", 1));
        commonEntityList.add(new SafeEntity.CommonEntity("身份证号", "", 1));

        // The entries named "null" with type 2 have no matching case in initSafeDeatilAdapter's
        // switch. They stay empty there, and only their position between the groups of fields
        // matters.
        commonEntityList.add(new SafeEntity.CommonEntity("null", "", 2));

        commonEntityList.add(new SafeEntity.CommonEntity("设备型号", "", 1));
        commonEntityList.add(new SafeEntity.CommonEntity("设备IMEI", "", 1));

        commonEntityList.add(new SafeEntity.CommonEntity("null", "", 2));

        commonEntityList.add(new SafeEntity.CommonEntity("保障单号", "", 1));
        commonEntityList.add(new SafeEntity.CommonEntity("下单时间", "", 1));
        commonEntityList.add(new SafeEntity.CommonEntity("留言备注", "", 1));


        List<SafeEntity> dataList = new ArrayList<>();
        for (String s : safeDetailStr) {
            SafeEntity data = new SafeEntity();
            String title;
            int itemType = 1;
            switch (s) {
                // Unlike getListSafeData, a "1" row here keeps "1" as its title. Every row title
                // is non-null, which the title.equals calls in initSafeDeatilAdapter rely on.
                case "1":// 2 top 1 常规，3 service 4 bottom 5 合计
                    title = s;
                    itemType = 1;
                    break;
                case "top":
                    title = s;
                    itemType = 2;
                    break;
                case "service":
                    title = s;
                    itemType = 3;
                    break;
                case "bottom":
                    itemType = 4;
                    // This is the only row that receives commonList. initSafeDeatilAdapter
                    // iterates commonList for the row titled "bottom" without a null check.
                    data.commonList = commonEntityList;
                    title = s;
                    break;
                case "合计":
                    title = s;
                    itemType = 5;
                    break;
                case "图片信息":
                    title = s;
                    itemType = 5;
                    break;
                default:
                    title = "";
                    itemType = 1;
                    break;
            }
            data.itemTYpe = itemType;
            data.title = title;

            dataList.add(data);
        }
        return dataList;
    }


    /**
     * 确认码倒计时，倒计时期间按钮不可点击
     */
    public static void openCountDown(final TextView textView, final long times) {
        // Disables the button as soon as the subscription starts, then shows the remaining seconds
        // once per second. It re-enables the button with "发送确认码" on completion. For times = 60,
        // the view shows 等待60S, 等待59S and so on down to 等待0S, which is 61 ticks, and then
        // completes. Nothing is returned, so the caller cannot cancel the countdown.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(times + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // interval emits 0, 1, 2, and so on, and take(times + 1) stops after the
                        // emission equal to times. Subtracting from times therefore turns the
                        // count into seconds remaining, ending at exactly 0.
                        return times - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe runs on the thread that calls subscribe, not through
                        // observeOn. The view is therefore disabled at once, before the first tick
                        // arrives.
                        textView.setEnabled(false);
                    }
                })
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        String text = "等待" + aLong + "S";
                        textView.setText(text);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs only after all times + 1 values have been delivered. onError is
                        // empty, so an error leaves the view disabled.
                        textView.setEnabled(true);
                        textView.setText("发送确认码");

                    }

                });
    }

    /**
     * 倒计时，返回剩余秒数的Observable
     */
    public static Observable openCountDown(final long times) {
        // Same countdown as above, but without touching any view. It returns a raw Observable of
        // remaining seconds (times down to 0) delivered on the main thread, and the caller
        // subscribes and disposes.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(times + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return times - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                });
    }

    /**
     * 将返回结果与adpater绑定
     */
    public static void initSafeDeatilAdapter(HttpResult<SafeDResultEntity> hr,
                                             float fmoney,
                                             SafeDAdapter mAdapter,
                                             List<SafeEntity> listSafe) {
        // Only a non-null result with code 200 is processed. Any runtime failure, such as null
        // data, a row with a null title, or a bottom row without commonList, is caught below. In
        // that case setNewData is skipped, even though listSafe may already have been modified.
        try {
            if (hr != null && hr.getCode() == 200) {
                SafeDResultEntity data = hr.getData();
                //保险单信息
                SafeDResultEntity.PolicyInfoBean safeInfoBeans = data.policyInfo;
                // A missing policy or consumer is replaced by an empty bean. The field reads
                // further down then yield default values instead of throwing.
                if (safeInfoBeans == null) {
                    safeInfoBeans = new SafeDResultEntity.PolicyInfoBean();
                }
                //用户信息
                SafeDResultEntity.PolicyInfoBean.ConsumerInfoBean consumerInfoBeans = safeInfoBeans.consumerInfo;
                if (consumerInfoBeans == null) {
                    consumerInfoBeans = new SafeDResultEntity.PolicyInfoBean.ConsumerInfoBean();
                }
                //服务项集合
                List<SafeDResultEntity.PolicyInfoBean.ItemsBean> itemsBeans = safeInfoBeans.items;
                //待添加服务项的集合
                List<SafeEntity> listInfoItems = new ArrayList<>();
                String modle = "";

                // The model stays "" when there is no device info, so the "设备型号" field shows empty
                // text.
                if (safeInfoBeans.deviceInfo != null) {
                    modle = safeInfoBeans.deviceInfo.model;
                }
                // Each returned service item becomes a type-3 row titled "service", carrying a
                // copy of the item's fields in a ServiceEntity.
                if (itemsBeans != null) {
                    //处理list safeInfo
                    for (SafeDResultEntity.PolicyInfoBean.ItemsBean bean : itemsBeans) {
                        SafeEntity entity = new SafeEntity();
                        entity.title = "service";
                        entity.itemTYpe = 3;
                        SafeEntity.ServiceEntity sEntity = new SafeEntity.ServiceEntity();
                        sEntity.id = bean.id;
                        sEntity.maxInsuranceAmount = bean.maximumInsuredAmount;
                        sEntity.cycle = bean.cycle;
                        sEntity.name = bean.name;
                        sEntity.price = bean.price;
                        sEntity.dtEffect = bean.dtEffect;
                        sEntity.dtOverdue = bean.dtOverdue;
                        sEntity.policyHeadImg = bean.policyHeadImg;
                        entity.service = sEntity;
                        listInfoItems.add(entity);
                    }
                    // The service rows are inserted at index 1. With the getListSafeDetailData
                    // list, index 0 is "top", so the services appear directly under it, in server
                    // order. Calling this twice on the same list inserts them twice.
                    listSafe.addAll(1, listInfoItems);
                }
                //图片信息状态
                String pushStatusStr = "";
                int uploadfile = safeInfoBeans.fileAuditStatus;
                // The "请重新上传" text is set only when fileAuditStatus is 1 or 4 and, in addition,
                // status is 2001 or 2002. In every other case the picture row's value stays "".
                if (uploadfile == 1 || uploadfile == 4) {
                    if (safeInfoBeans.status != null && (safeInfoBeans.status == 2001 || safeInfoBeans.status == 2002)) {
                        pushStatusStr = "请重新上传";
                    }
                }

                // The total row shows the policy price through float-to-String conversion, so a
                // price of 99 appears as "99.0". fmoney is not used.
                float money = safeInfoBeans.price;
                //转换adapter list

                for (SafeEntity entity : listSafe) {
                    // Rows are matched by title, so several rows sharing a title would each
                    // receive the same values. The inserted "service" rows match none of these
                    // branches.
                    String title = entity.title;
                    if (title.equals("top")) {
                        entity.payStatus = safeInfoBeans.payStatus;
                        entity.lastPayTime = data.lastPayTime;
                        if (safeInfoBeans.status != null) {
                            entity.orderStatus = safeInfoBeans.status;
                        }
                    }
                    if (title.equals("合计")) {
                        entity.value = money + "";
                    }
                    if (title.equals("图片信息")) {
                        entity.value = pushStatusStr + "";
                    }
                    if (title.equals("bottom")) {
                        //bottom特殊处理 并赋值
                        for (SafeEntity.CommonEntity commonEntity : entity.commonList) {
                            switch (commonEntity.name) {
                                case "客户姓名":
                                    commonEntity.val = consumerInfoBeans.userName;
                                    break;
                                case "手机号码":
                                    String phone = consumerInfoBeans.mobile;
                                    if (phone != null && phone.length() == 11) {
                                        // Only 11-character values are masked, and only if they
                                        // are all digits, so that the regex matches. Example:
                                        // 12345678901 becomes 123****8901. Otherwise replaceAll
                                        // leaves the number unchanged.
                                        phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                                    }
                                    commonEntity.val = phone;
                                    break;
                                case "身份证号":
                                    String idcard = consumerInfoBeans.idCardNum;
                                    if (idcard != null && idcard.length() == 18) {
                                        // An 18-character value keeps its first 3 digits and its
                                        // last 4 word characters, with the middle 11 digits
                                        // starred. Example: 123456789012345678 becomes
                                        // 123***********5678. A final letter is kept, because of
                                        // \w.
                                        idcard = idcard.replaceAll("(\\d{3})\\d{11}(\\w{4})", "$1***********$2");
                                    }
                                    commonEntity.val = idcard;
                                    break;
                                case "设备型号":
                                    commonEntity.val = modle;
                                    break;
                                case "设备IMEI":
                                    commonEntity.val = safeInfoBeans.imei;
                                    break;
                                case "保障单号":
                                    commonEntity.val = safeInfoBeans.id;
                                    break;
                                case "下单时间":
                                    // dtCreate is formatted by TimeUtil.stampToDateMil, and the +
                                    // "" turns whatever that returns into a String.
                                    commonEntity.val = TimeUtil.stampToDateMil(safeInfoBeans.dtCreate) + "";
                                    break;
                                case "留言备注":
                                    // A remark that is null or blank after StringUtils.valueOf
                                    // shows as "" rather than the string form of null.
                                    if (safeInfoBeans.remark != null &&
                                            StringUtils.isNotBlank(StringUtils.valueOf(safeInfoBeans.remark))) {
                                        commonEntity.val = StringUtils.valueOf(safeInfoBeans.remark);
                                    } else {
                                        commonEntity.val = "";
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // The same list instance that was modified in place is handed to the adapter.
                mAdapter.setNewData(listSafe);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据保险ID加载选择板块内容
     */
    public static Observable loadSafeImgData(
            final BaseActivity mActivity,
            final String policyId, //上一个界面传递的值，保险ID
            final boolean check
    ) {
        // Both requests must emit before zip calls the combiner. Its result is one RulesBean per
        // server rule, each holding the files whose fileTemplateRuleId equals that rule's id. The
        // stream is passed through the activity's applySchedulers.
        return Observable.zip(
                JKX_API.getInstance().getRulesByPolicyId(policyId), //获取保障板块内容数据
                JKX_API.getInstance().getFiles(policyId),//获取选择板块图片
                new BiFunction<HttpResult<SafeFileSoEntity>, HttpResult<SafeFileSoEntity>, List<SafeEntity.RulesBean>>() {
                    @Override
                    public List<SafeEntity.RulesBean> apply(HttpResult<SafeFileSoEntity> rulesResult, HttpResult<SafeFileSoEntity> filesResult) throws Exception {
                        List<SafeEntity.RulesBean> listSafeFile = new ArrayList<>();
                        // A null result or null data from either call produces an empty list
                        // instead of an error.
                        if (rulesResult == null || filesResult == null) {
                            return listSafeFile;
                        }
                        SafeFileSoEntity rulesListEntity = rulesResult.getData();
                        SafeFileSoEntity filesListEntity = filesResult.getData();
                        if (rulesListEntity == null || filesListEntity == null) {
                            return listSafeFile;
                        }

                        List<SafeFileSoEntity.RulesBean> rulesBeans = rulesListEntity.rules;//select view list
                        List<SafeFileSoEntity.FilesBean> filesBeans = filesListEntity.files;//img list

                        // Both lists must be non-empty. If there are rules but no files, the
                        // result is an empty list, so no rule sections are shown at all.
                        if (rulesBeans != null && rulesBeans.size() > 0 && filesBeans != null && filesBeans.size() > 0) {
                            for (int l = 0; l < rulesBeans.size(); l++) {
                                SafeFileSoEntity.RulesBean rulesBean = rulesBeans.get(l);
                                //select each view
                                SafeEntity.RulesBean rulesEntity = new SafeEntity.RulesBean();

                                //RulesBean
                                rulesEntity.id = rulesBean.id;
                                rulesEntity.title = rulesBean.title;
                                rulesEntity.thirtyName = rulesBean.thirtyName;
                                rulesEntity.min = rulesBean.min;
                                rulesEntity.ruleDesc = rulesBean.ruleDesc;
                                rulesEntity.templateId = rulesBean.templateId;
                                rulesEntity.status = rulesBean.status;
                                rulesEntity.operator = rulesBean.operator;
                                rulesEntity.operatorName = rulesBean.operatorName;
                                rulesEntity.createTime = rulesBean.createTime;
                                //exampleImages
                                if (rulesBean.exampleImages != null && rulesBean.exampleImages.size() > 0) {
                                    rulesEntity.exampleImages = rulesBean.exampleImages;
                                } else {
                                    rulesEntity.exampleImages = null;
                                }

                                //files
                                List<SafeFileEntity> listFiles = new ArrayList<>();
                                // When check is true, the first pass of this loop adds one entry
                                // with an empty path, which is meant for the add-picture button.
                                // max becomes non-zero after that pass, so there is at most one
                                // such entry per rule.
                                for (int i = 0, max = 0; i < filesBeans.size(); i++) {

                                    SafeFileSoEntity.FilesBean fileListEntity = filesBeans.get(i);

                                    if (max == 0 && check) { //max 0 给选择按钮用 第一个
                                        SafeFileEntity mFileEntity = new SafeFileEntity();
                                        mFileEntity.path = "";
                                        listFiles.add(mFileEntity);
                                    }
                                    max++;

                                    if (StringUtils.valueOf(rulesBean.id).equals(fileListEntity.fileTemplateRuleId)) {
                                        SafeFileEntity mFileEntity = new SafeFileEntity();
                                        SafeFileSoEntity.FilesBean.AttatchmentBean attachment = fileListEntity.attatchment;
                                        if (attachment != null) {
                                            SafeFileEntity.AttatchmentBean fileAttachment = new SafeFileEntity.AttatchmentBean();
                                            fileAttachment.id = attachment.id;
                                            fileAttachment.url = attachment.url;
                                            mFileEntity.attatchment = fileAttachment;
                                            mFileEntity.path = attachment.url;
                                        }
                                        // 审核状态转换为上传状态
                                        int auditStatus = fileListEntity.auditStatus;
                                        int uploadFileStatue;
                                        // Audit status is mapped to upload status as follows: 1
                                        // becomes 4, 2 becomes 5, 3 stays 3, and anything else
                                        // becomes 1.
                                        if (auditStatus == 1) {
                                            uploadFileStatue = 4;
                                        } else if (auditStatus == 2) {
                                            uploadFileStatue = 5;
                                        } else if (auditStatus == 3) {
                                            uploadFileStatue = 3;
                                        } else {
                                            uploadFileStatue = 1;
                                        }
                                        mFileEntity.uploadFileStatu = uploadFileStatue;
                                        // Matching files are inserted at index 0, which pushes
                                        // earlier ones, and the placeholder, toward the end.
                                        // Example with check true and files A, B and C, where A
                                        // and C match: the list becomes [P], then [A, P], then [C,
                                        // A, P]. Matching files therefore appear in reverse server
                                        // order, with the placeholder last.
                                        listFiles.add(0, mFileEntity);
                                    }
                                }
                                rulesEntity.fileList = listFiles;
                                listSafeFile.add(rulesEntity);
                            }
                        }

                        if (listSafeFile != null && listSafeFile.size() > 0) {
                            //记录每个文件所属板块的位置
                            for (int i = 0, max1 = 0; i < listSafeFile.size(); i++) {
                                SafeEntity.RulesBean safeEntity = listSafeFile.get(i);
                                int min = safeEntity.min;//对应的值
                                int max2 = 0;
                                for (int j = 0; j < safeEntity.fileList.size(); j++) {
                                    SafeFileEntity entity = safeEntity.fileList.get(j);
                                    entity.poisition = max1;
                                    if (entity.uploadFileStatu != 4) {
                                        max2++;
                                    }
                                }
                                max1++;
                            }
                        }
                        // The list is always non-null. It is empty when either response or either
                        // of its lists is missing.
                        return listSafeFile;

                    }
                }
        ).compose(mActivity.applySchedulers());
    }

}
